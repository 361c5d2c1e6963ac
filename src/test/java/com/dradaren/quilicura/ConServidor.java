/*
 * Runs each test class with Robolectric but keeps the stubs. package out of its instrumenting
 * class loader, so those classes load once and their static state, the test server, is shared
 * across sandboxes.
 */
package com.dradaren.quilicura;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, leaving the server replacement of stubs/ (package stubs.) outside the
 * sandbox, so that one server serves every test class.
 */
public class ConServidor extends RobolectricTestRunner {

	public ConServidor(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The parent's configuration is kept and extended with this one exclusion.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("stubs.").build();
	}
}
