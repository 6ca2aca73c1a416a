/*
 * Independent static helpers that share no state: they format elapsed times for the console or as
 * strings, fill 2D arrays with random values in [0,1], compute exact binomial coefficients with
 * BigInteger, and round doubles to decimal places.
 */
package sellaRix.Utilities;

import java.math.BigInteger;
import java.util.Random;

public class Utilities {
	/**
	 * Print the time in Inputformat days:hours:minutes:seconds
	 * @param time is in seconds
	 */
	public static void printTime(double time){
		String timeElapsed = "";
		
		// E.g. 90061.4 seconds gives 1 day, 1 hour, 1 minute and 1 second, printed as
		// "1d:1h:1m:1s"; zero days, hours or minutes are left out.
		int days = (int) Math.floor(time)/86400;
		int hours = (int) Math.floor(time % 86400)/3600;
		int minutes = (int) Math.floor((time % 3600)/60);
		int seconds = (int) Math.round(time % 60);
		if(days > 0){
			timeElapsed = Integer.toString(days)+"d:";
		}
		if(hours > 0){
			timeElapsed = timeElapsed + Integer.toString(hours)+"h:";
		}
		if(minutes > 0){
			timeElapsed = timeElapsed + Integer.toString(minutes)+"m:";
		}
		timeElapsed = timeElapsed + Integer.toString(seconds)+"s";
		
		System.out.print("\nTotal time required: "+timeElapsed+"\n\n");
	}
	
	public static void generateRandomArray(double[][] randomZeroOne, String kindofRandomness){
		Random generator = new Random();
		for (int i = 0; i < randomZeroOne.length; i++)
			for (int j = 0; j < randomZeroOne[i].length; j++){
				if(kindofRandomness.equals("random")){
					randomZeroOne[i][j] = generator.nextDouble();
				}
				// Any other kind string leaves the array unchanged.
				if(kindofRandomness.equals("gaussian")){
					// The value N(0,1)/4 is clamped to [-0.5, 0.5] and shifted by 0.5, so results
					// lie in [0,1].
					randomZeroOne[i][j] = generator.nextGaussian()/4;
					if(randomZeroOne[i][j]>0.5){
						randomZeroOne[i][j]=0.5;
					}
					if(randomZeroOne[i][j]<-0.5){
						randomZeroOne[i][j]=-0.5;
					}
					randomZeroOne[i][j]= randomZeroOne[i][j]+0.5;
				}
			}

	}

	public synchronized static String getTime(long time) {
		long msec = time % 1000;
		long sec = (time / 1000) % 60;
		long min = (time / (1000 * 60)) % 60;
		long h = time / (1000 * 60 * 60);
		String result;
		// Converts milliseconds and drops zero leading units; e.g. 3723004 gives "1h 2min 3sec
		// 4msec".
		if(h!=0){
			result = h + "h " + min + "min " + sec + "sec " + msec + "msec";
		}else{
			if(min!=0){
				result = min + "min " + sec + "sec " + msec + "msec";
			}else{
				if(sec !=0){
					result = sec + "sec " + msec + "msec";
				}else{
					result = msec + " msec";
				}
			}
		}
		return result;
	}
	
	public static BigInteger binomialCoefficient(BigInteger n, BigInteger k)
	{
		BigInteger n_minus_k = n.subtract(k);
		// Uses C(n,k) = C(n,n-k) so the loop runs min(k, n-k) times.
		if(n_minus_k.compareTo(k) < 0){
			BigInteger temp = k;
			k = n_minus_k;
			n_minus_k = temp;
		}
		BigInteger ret = BigInteger.ONE;
		BigInteger denom = BigInteger.ONE;
		// the fraction is reduced in every step, so the denominator ends up as one
		for (BigInteger j = BigInteger.ONE; j.compareTo(k)<=0; j=j.add(BigInteger.ONE))
		{
			// Multiplies by (n-k+j)/j and reduces by the gcd each step; e.g. C(5,2) gives 4/1,
			// then 20/2 = 10.
			ret = ret.multiply(j.add(n_minus_k));
			denom = denom.multiply(j);
			BigInteger gcd = ret.gcd(denom);
			ret = ret.divide(gcd);
			denom = denom.divide(gcd);
		}
		return ret;
	}

	public static double roundToDecimals(double d, int c) {
		// E.g. 3.14159 with 2 places gives round(314.159) = 314, then 3.14.
		long temp = Math.round(d * Math.pow(10,c));
		return temp / Math.pow(10, c);
	}
	
}
