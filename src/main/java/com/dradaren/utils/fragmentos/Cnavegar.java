package com.dradaren.utils.fragmentos;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Clase que facilita el funcionamiento para cambiar de fragmentos en la activity
 *
 */
public class Cnavegar {


    /**
     * Se genera un back stack y en sucesivas llamadas se localiza la posicion hacia el ultimo
     * para generar el cambio con el control del  anterior
     *
     * @param iFragmentoInicio,         id del contenedor
     * @param fragmento,             objeto que se crea
     * @param idFragmento, tag del fragmento si se quiere utilizar {@link FragmentManager#findFragmentByTag}
     * @param FragmentManagerPrincipal, control del manejador de los fragmentos
     */
    public void CambiarFragmento(int iFragmentoInicio, Fragment fragmento, String idFragmento,
                                 FragmentManager FragmentManagerPrincipal) {
        // add keeps any fragment already in the container underneath. addToBackStack(null) lets
        // the back button undo this add through an unnamed entry.
        FragmentTransaction ft = FragmentManagerPrincipal.beginTransaction();
        ft.add(iFragmentoInicio, fragmento, idFragmento);
        ft.addToBackStack(null);
        // commit only schedules the transaction. It throws IllegalStateException if called after
        // the activity has saved its state.
        ft.commit();

    }

    /**
     * remover el fragmento creado
     *
     * @param fragmento,             objeto que se crea
     * @param FragmentManagerPrincipal, control del manejador de los fragmentos
     */
    public void EliminarFragmento(Fragment fragmento, FragmentManager FragmentManagerPrincipal) {
        try {
            // popBackStack is asynchronous, so the pop is only queued here and runs after this
            // method returns.
            FragmentManagerPrincipal.popBackStack();
            FragmentTransaction ft = FragmentManagerPrincipal.beginTransaction();
            // The remove runs the fragment's onDestroyView, onDestroy and onDetach once. Any
            // exception from the transaction is printed and not rethrown.
            ft.remove(fragmento);
            ft.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void RemplazarFragmento(int iFragmentoInicio, Fragment fragmento, String idFragmento,
                                   FragmentManager FragmentManagerPrincipal) {
        // replace removes every fragment in the container before adding. With no back stack entry,
        // back does not bring them back.
        FragmentTransaction ft = FragmentManagerPrincipal.beginTransaction();
        ft.replace(iFragmentoInicio, fragmento, idFragmento);
        ft.commit();
    }


    /**
     * Se remplaza el fragmento actual por uno nuevo con una animacion
     *
     * @param iFragmentoInicio,         id del contenedor
     * @param fragmento,             objeto que se crea
     * @param idFragmento, tag del fragmento si se quiere utilizar {@link FragmentManager#findFragmentByTag}
     * @param FragmentManagerPrincipal, control del manejador de los fragmentos
     * @param animacionInicial,         animacion de entrada
     * @param AnimacionFinal,           animacion de salida
     */
    public void RemplazarFragmentoAnimacion(int iFragmentoInicio, Fragment fragmento,
                                            String idFragmento, FragmentManager FragmentManagerPrincipal, int animacionInicial, int
                                                    AnimacionFinal) {
        FragmentTransaction ft = FragmentManagerPrincipal.beginTransaction();
        // setCustomAnimations applies only to operations added after it in the transaction, so it
        // must stay before replace.
        ft.setCustomAnimations(animacionInicial, AnimacionFinal);
        ft.replace(iFragmentoInicio, fragmento, idFragmento);
        ft.commit();
    }

    /**
     * Se genera un back stack y en sucesivas llamadas se localiza la posicion hacia el ultimo
     * para generar el cambio con el control del  anterior y se le agrega
     * una animación de entrada a la acción de cambiar el fragmento
     *
     * @param iFragmentoInicio,         id del contenedor
     * @param fragmento,             objeto que se crea
     * @param idFragmento, tag del fragmento si se quiere utilizar {@link FragmentManager#findFragmentByTag}
     * @param FragmentManagerPrincipal, control del manejador de los fragmentos
     * @param animacion,                animacion de entrada
     */
    public void CambiarFragmentAnim(int iFragmentoInicio, Fragment fragmento,
                                    String idFragmento, FragmentManager FragmentManagerPrincipal, int animacion) {
        FragmentTransaction ft = FragmentManagerPrincipal.beginTransaction();
        // An exit animation of 0 means none; only the enter animation plays on add.
        ft.setCustomAnimations(animacion, 0);
        ft.add(iFragmentoInicio, fragmento, idFragmento);
        ft.addToBackStack(null);
        ft.commit();
    }


    /**
     * Se añade el fragmento al contenedor sin guardarlo en el back stack
     *
     * @param iFragmentoInicio,         id del contenedor
     * @param fragmento,             objeto que se crea
     * @param idFragmento, tag del fragmento si se quiere utilizar {@link FragmentManager#findFragmentByTag}
     * @param FragmentManagerPrincipal, control del manejador de los fragmentos
     */
    public void CambiarFragmentoNorm(int iFragmentoInicio, Fragment fragmento,
                                     String idFragmento, FragmentManager FragmentManagerPrincipal) {
        // This add is not on the back stack, so back does not remove it. It stays until it is
        // removed or replaced explicitly.
        FragmentTransaction ft = FragmentManagerPrincipal.beginTransaction();
        ft.add(iFragmentoInicio, fragmento, idFragmento);
        ft.commit();
    }
}
