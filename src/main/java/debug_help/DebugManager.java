package debug_help;

/**
 * Klasse, die zur Auswertung und Ausgabe des Debugmodus in einem Programm verwendet wird.<br>
 * Es wird dabei zwischen einem systemweiten und einem objektbezogenem Debug Modus unterschieden.<br>
 * Entsprechend kann bereits beim Start des Programms angegeben werden, ob das Programm im DEBUG‐Modus laufen soll.<br>
 * Damit der Debug-Modus funktioniert muss entweder <b>system.Debug</b> in den Properties gl. true sein, oder der 
 * Schlüssel eines Moduls (z.B. "debug.xyz") muss in den Properties auf true gesetzt sein.<br>
 * Ausgaben mit System.out.println() sollten immer durch folgende Form ersetzt werden: <br>
 * <code>debug = DebugManager.getSystemDebug("debug.deinmodulname")</code> <br>
 * <code>if (debug) System.out.println("Debugausgabe!");</code><br><br>
 * Alternativ kann es über das Debuglevel verwaltet werden.<br>
 * mit den Befehlen<br>
 * <code>DebugManager.getSystemDebug("Test.Debug", 0);</code><br>
 * <code>DebugManager.getSystemDebug("Test.Debug", 2);</code><br>
 * <code>DebugManager.getSystemDebug("Test.Debug", 4);</code><br>
 * wird bei debuglevel 2 getSystemDebug nur true zurückgeben wenn bei dem Aufruf der level von 2 oder niedriger angegeben wurde.<br>
 * Das heisst, high-debug-modus wird durch den level 4 beschrieben, lowDebug-Ausgaben durch den level 0.<br>
 * Das level wird in den Properties mit <b>system.Debuglevel [Info-level]</b> eingestellt.
 */
public class DebugManager {
	/**
	 * Both keys are read only once, when the class is loaded. Properties set later with
	 * System.setProperty do not change the global flag or the level.
	 */
	private final static String SYSTEM_DEBUG_KEY ="system.Debug"; 
	private final static String SYSTEM_DEBUGLEVEL_KEY ="system.Debuglevel"; 
	
	/**globales Debug. wird einmalig beim Laden der Klasse aus den System-Properties gelesen*/
	private static boolean globalDebugOn=toBoolean(SYSTEM_DEBUG_KEY);
	
	/**globales Debuglevel. wird einmalig beim Laden der Klasse aus den System-Properties gelesen*/
	private static int debuglevel=getlevel(SYSTEM_DEBUGLEVEL_KEY);
	
	static {
		// This block runs after the two fields above because static initializers run in text
		// order. Moving it above them would print before the values are read.
		if (globalDebugOn)
			System.out.println("Systemweiter-Debug-MODE ist AN! Ausgabelevel: "+debuglevel);
	}
	
	/**
	 * Only the value "true", in any letter case, enables a key. A missing property or any other
	 * value such as "1" or "yes" gives false.
	 */
	private static boolean toBoolean(String key)
	{
		String sDebug = System.getProperty(key);
		if (sDebug!=null && sDebug.equalsIgnoreCase("true"))
		{
			return true;
		}
		return false;
	}
	
	private static int getlevel(String Key)
	{
		// Integer.getInteger returns null when the property is missing or is not a number. Both
		// cases fall back to level 0.
		Integer i = Integer.getInteger(Key);
		if (i!=null) return i;
		return 0;
	}
	
	/**
	 * Abfrage, ob das System im Debug-Modus läuft.
	 * @return true wenn Debug-Modus aktiv ist.
	 */
	public static boolean getSystemDebug()
	{	
		return globalDebugOn;
	}
	
	/**
	 * Abfrage, ob das System im Debug-Modus läuft.
	 * In den Properties muss ein Eintrag <b>applicationKey = true</b> stehen, 
	 * wobei applicationKey als Parameter mitgegeben wird.
	 * @return true wenn Debug-Modus aktiv ist oder der application-Eintrag gefunden wurde.
	 */
	public static boolean getSystemDebug(String applicationKey)
	{	
		// Unlike the global flag, the module key is read again on every call. A module can
		// therefore be switched on at runtime.
		if (globalDebugOn || toBoolean(applicationKey))
			return true;
		else return false;
	}
	
	/**
	 * 
	 * @param Debuglevel 0 für NormalDebug, 2 für Medium, 4 für Hoch
	 * @return true wenn Debug-Modus (global oder für applicationKey) aktiv ist und das eingestellte Debuglevel mindestens Debuglevel ist
	 */
	public static boolean getSystemDebug(String applicationKey, int Debuglevel)
	{
		// The && binds tighter than ||, so the level check applies to both the global and the
		// module case. With system.Debuglevel=2, a call with 2 returns true and a call with 4
		// returns false. With the level unset, only calls with 0 or a negative level pass.
		if (globalDebugOn && debuglevel>=Debuglevel || toBoolean(applicationKey) && debuglevel>=Debuglevel)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Gibt den String aus, wenn der Debug-Modus für diese Klasse aktiv ist.<br>
	 * Angegebene Methode erkennt:
	 * <ul>
	 * <li>Systemweiten Debug-Modus</li> 
	 * <li>Es wird geprüft ob in den Systemproperties applicationKey = true gesetzt wurde</li>
	 * <li>Es wird geprüft ob das eingestellte Debuglevel mindestens DebugLevel ist</li>
	 *  </ul>
	 * @param applicationKey Als Eintrag in den Properties muss <b>applicationKey</b>=true stehen, 
	 * @param DebugLevel 0 für NormalDebug, 2 für Medium, 4 für Hoch  
	 * @param message auszugebender Text
	 */
	public static void printDebug(String message, String applicationKey, int DebugLevel)
	{
		// Uses exactly the rules of getSystemDebug(applicationKey, DebugLevel).
		if (getSystemDebug(applicationKey, DebugLevel))
			System.out.println(message);
	}
}
