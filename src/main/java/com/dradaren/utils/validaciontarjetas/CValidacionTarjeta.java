package com.dradaren.utils.validaciontarjetas;

/**
 * 
 * Clase para validaciones de Tarjetas de credito o debito
 *
 */
public class CValidacionTarjeta {

	
	
	/**
	 * Metodo que valida numero de tarjeta usando el algoritmo Luhn
	 * <br>Sumaremos los dígitos de las posiciones pares, que son números menores a 9, tal cual están, salvo si sobrepasasen 9, en cuyo caso sumaremos sus dígitos. Para los números mayores a 9 obtenidos al multiplicar los dígitos de las posiciones impares por 2, se sumará el resultado de esa operación descompuesto en sus unidades y decenas; por ejemplo si se multiplica 8 por 2, resultando 16, se sumará 6 y 1, obteniendo por lo tanto 7. 
	 * @param numeroTarjeta
	 * 		numero de tarjeta a validar.
	 * @return
	 * 		true o false si es correcta o no respectivamente
	 */
	public Boolean validarTarjetaCreditoMod10Check(String numeroTarjeta){
		// A null input throws NullPointerException at the length check. An empty one returns
		// false.
		Boolean validado = false;
		if (numeroTarjeta.length() < 1){
			validado = false;			
		}else{

			long numtarjeta = -1;

			// 75 is not a multiple of 10, so the check fails if parsing fails, for example on
			// non-digits or more than 19 digits overflowing long.
			int sumTotal = 75;
			try {
				numtarjeta = Long.parseLong(numeroTarjeta);
				// For 4111111111111111 the odd places give eight 1s = 8. The even places give
				// seven 1s doubled = 14, plus 4 doubled = 8, so 22. The total is 30, which is
				// valid.
				sumTotal = sumOfDoubleEvenPlace(numtarjeta)+sumOfOddPlace(numtarjeta);
			}catch(Exception e){
				e.printStackTrace();
			}
			// The number also has to start with 3, 4, 5 or 6.
			if (((sumTotal % 10 == 0) && (tipoTarjeta(numtarjeta,1)>0))) validado = true;
			else validado = false;

		}
		return validado;
	}

	/**
	 * Suma de dígitos impares
	 * @param number
	 * @return total
	 */
	public static int sumOfOddPlace(long number) {
		int result = 0;
		while (number > 0) {
			result += number % 10;
			// Stepping by 100 takes every other digit, starting with the rightmost.
			number = number / 100;
		}
		return result;
	}
	/**
	 * Suma de dígitos pares
	 * @param number
	 * @return total
	 */
	public static int sumOfDoubleEvenPlace(long number) {
		int result = 0;
		while (number > 0) {
			// Takes the second digit from the right and doubles it. For example 8 gives 16, which
			// getDigit reduces to 7.
			result += getDigit(((int) (number % 100 / 10)) * 2);
			number = number / 100;
		}
		return result;
	}

	public int tipoTarjeta(long number,int d)
	{
		int tipoTarjeta = 0;

		// With d=1 this is the first digit. Any other first digit returns 0.
		if(getPrefix(number,d) == 3 || getPrefix(number,d) == 4 || getPrefix(number,d) == 5 || getPrefix(number,d) == 6)
		{	
			if(getPrefix(number,d) == 3)
			{	
				tipoTarjeta = 3;
				System.out.println("\nAmerican Express Card ! ");
			}
			else if(getPrefix(number,d) == 4)
			{
				tipoTarjeta = 4;
				System.out.println("\nVisa Card ! ");
			}	
			else if(getPrefix(number,d) == 5)
			{
				tipoTarjeta = 5;
				System.out.println("\nMaster Card !");
			}
			else if (getPrefix(number,d) == 6)
			{
				tipoTarjeta = 6;
				System.out.println("\nDiscover Card !");
			}
		}
		else 
		{
			tipoTarjeta = 0;
		}
		return tipoTarjeta;

	}	

	/** 
	 * Return this number if it is a single digit, otherwise,
	 * return the sum of the two digits 
	 */
	public static int getDigit(int number) {
		// Inputs here run from 0 to 18, so the result is always one digit. 9 falls through and
		// still yields 9.
		if (number < 9)
			return number;
		return number / 10 + number % 10;
	}

	public static long getPrefix(long number, int k) {
		// Numbers with k digits or fewer are returned whole. 0 and negatives have size 0.
		if (getSize(number) > k) {
			int size = getSize(number);
			for (int i = 0; i < size - k; i++)
				number = number / 10;
		}
		return number;
	}

	public static int getSize(long d) {
		int count;
		for (count = 0; d > 0; count++) {
			d = d/10;
		}
		
		return count;
	}

	static int dc(long i) {
		long d, s = 0;
		// Weights pair with digits from the right. More than ten digits would run past the array
		// and throw.
		int pesos[] = {6, 3, 7, 9, 10, 5, 8, 4, 2, 1};
		for (int contador = 0; i != 0; contador++) {
			d = i % 10;		//extraigo el ultimo digito
			i = i / 10;		//elimino el ultimo digito
			s += pesos[contador] * d;
		}
		// For i=12: 2*6+1*3=15 and 15 mod 11 = 4, so r=7. Results 11 and 10 become 0 and 1 to stay
		// a single digit.
		int r = (int) (11 - s % 11);
		switch (r) {
			case 11:
				r = 0;
				break;
			case 10:
				r = 1;
				break;
		}
		return r;
	}

	/**
	 * Obtiene los digitos de control de una cuenta bancaria
	 * @param entidad numero de entidad
	 * @param sucursal sucursal de la entidad
	 * @param cuenta cuenta bancaria
	 * @return numero con los dos digitos de control
	 */
	public int DigitosControl(int entidad, int sucursal, long cuenta) {
		// The entity is shifted four places and the branch added, so 2100 and 418 give 21000418.
		// Its digit becomes the tens and the account's digit the units. A leading 0 leaves a
		// single digit, so 5 stands for "05".
		long d = dc(entidad * 10000 + sucursal) * 10;
		return (int) (d + dc(cuenta));
	}


}
