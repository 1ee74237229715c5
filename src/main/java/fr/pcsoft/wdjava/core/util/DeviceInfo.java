package fr.pcsoft.wdjava.core.util;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import fr.pcsoft.wdjava.core.application.PermissionException;
import fr.pcsoft.wdjava.core.application.PropertyReader;
import fr.pcsoft.wdjava.core.application.PropertyScope;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.exception.ExecutionException;
import fr.pcsoft.wdjava.core.sdk.AndroidVersion;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.ui.dialogue.DialogManager;
import fr.pcsoft.wdjava.ui.scroll.DisplayUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class DeviceInfo {
	
	public static final int STORAGE_WRITABLE = 1;
	public static final int STORAGE_READ_ONLY = 2;
	public static final int STORAGE_UNKNOWN = 3;
	
	public static final int TOTAL_SPACE = 4;
		
  private final static String[] encodedStrings = {
    decrypt(toChars("")), decrypt(toChars("")),
    decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")),
    decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")),
    decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")),
    decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")),
    decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")),
    decrypt(toChars("")),
    decrypt(toChars("")), decrypt(toChars("")),
    decrypt(toChars("")), decrypt(toChars("")),
    decrypt(toChars("")), decrypt(toChars("")),
    decrypt(toChars("")), decrypt(toChars("")),
    decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")),
    decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")),
    decrypt(toChars("")) };
	
	public final static long getStorageBytes(int p_nMode) throws FileException
	{
		long lTaille=0;
		File file = getExternalStorageDir();
		if(file!=null) {
			if(file.exists()) {
				StatFs stats = new StatFs(file.getPath());
				if(stats != null) {
					if(p_nMode == TOTAL_SPACE) {
						lTaille = stats.getBlockCount() * (long) stats.getBlockSize();
					}
					else {
						lTaille = stats.getAvailableBlocks() * (long) stats.getBlockSize();
					}
				}
			}
		}
		return lTaille;
	}	
	
	/**
	 * Création de la log selon le niveau en entrée.<br>
	 * Niveaux : 2 = debug, 3 = assert, 4 = erreur, sinon info.
	 * 
	 * @param nPriority La priorité.
	 * @param sMessage Le message à écrire dans la log.
	 */
	public static final void logByLevel(int nPriority, String sMessage)
  {
	  switch (nPriority) {
	    case 2:  DeviceInfo.logDebug(sMessage); break;
	    case 3:  DeviceInfo.logAssert(sMessage); break;
	    case 4:  DeviceInfo.logError(sMessage); break;
	    default: DeviceInfo.logInfo(sMessage); break;
	  }
  }
  
  public final static void logAssert(String message)
  {
    logMessage(message, Log.ASSERT);
  }
  
  private final static void logMessage(String message, int logLevel)
  {
    String prefix = WDProjet.getInstance().getNomApplication();
    if(message==null)
      message = "";
    
    switch (logLevel)
    {
      case Log.ASSERT:     // Affichage de la log en mode assert
      Log.println(Log.ASSERT, prefix, message);
        break;
      case Log.DEBUG:     // Affichage de la log en mode debug
        Log.d(prefix, message);
        break;
        
      case Log.INFO:     // Affichage de la log en mode info
        Log.i(prefix, message);
        break;
        
      case Log.VERBOSE:  // Affichage de la log en mode verbose
        Log.v(prefix, message);
        break;
        
      case Log.ERROR:    // Affichage de la log en mode error
        Log.e(prefix, message);
        break;
        
      case Log.WARN:     // Affichage dans la log en mode probleme
        Log.w(prefix, message);
        break;
      default:
        // Niveau inconnu : signalé, puis affiché en mode verbose
        DebugLog.fail(encodedStrings[0]);
        Log.v(prefix, message);
    }
  }

  /**
   * Indique si le terminal est en android nougat au moins.
   * 
   * @return <i>vrai</i> si Android Nougat au moins, <i>faux</i> sinon.
   */
	public final static boolean isAndroidNougatOrLater()
  {
	  return DisplayUtils.getAndroidVersionNumber() >= 7;
  }

	public final static boolean isSdkAtLeast(AndroidVersion version)
	{
	  return getSdkVersion() >= version.getNumero();
  }
	
	/**
	 * Vérifier si on a un terminal connu.<br>
	 * Permet de tester si cela correspond à un certain modèle.<br>
	 * 
	 * @param p_oDevice Le modèle du terminal à tester
	 * @return <code>vrai</code> si le terminal est identifié.
	 */
	public final static boolean isKnownDevice(DeviceModel p_oDevice)
	{
	  boolean bKnown = true;
	  switch (p_oDevice)
    {
      case CIDENCY_M721e:
        bKnown = android.os.Build.MODEL.equals(encodedStrings[29]);
        break;
      case SPHERO_UNKNOWN:
        bKnown = getBuildInfo().equals(encodedStrings[27]);
        break;
      case THALES_EASY23:
        bKnown = android.os.Build.MODEL.equals(encodedStrings[31]);
        break;
      case MOTOROLA_ET1:
        bKnown = android.os.Build.MODEL.equals(encodedStrings[34]);
        break;
      case ZEBRA_MC40:
        bKnown = android.os.Build.MODEL.equals(encodedStrings[33]) && android.os.Build.BRAND.equals(encodedStrings[30]);
        break;
      case SAMSUNG_POP_ACE:
        bKnown = android.os.Build.MODEL.equals(encodedStrings[28]) && android.os.Build.BRAND.equals(encodedStrings[32]);
        break;
      default:
        bKnown = false;
    }
	  return bKnown;
	}
  
  /**
   * Permet de tester si le terminal Android est "rooté".
   * 
   * Ce méthode n'est pas exacte à 100% mais permet de détecter la majorité des terminaux rootés. 
   *
   * 
   * @return <code>vrai</code> si le terminal est rooté
   */
	public static final boolean isRooted(boolean p_bQuick)
  {
		boolean bRooted = false;

		try {
			String sSystemReadOnlyMode = PropertyReader.getValue(PropertyScope.SYSTEM, encodedStrings[21], encodedStrings[18]);
			if (sSystemReadOnlyMode.toLowerCase().startsWith(encodedStrings[18])) {
				if (!p_bQuick) {
	        // Hors mode rapide, une ligne correspondante dans le fichier indique un terminal non rooté
	        File file = new File(encodedStrings[19]);
	        if (file.exists()) {
	          BufferedReader reader = null;
	          try {
	            reader = new BufferedReader(new FileReader(file));
	            String sLine;
	            while ((sLine = reader.readLine()) != null) {
	              sLine = sLine.toLowerCase();
	              if (sLine.startsWith(encodedStrings[17]) && sLine.contains(encodedStrings[16])) {
	                return false;
	              }
	            }
	          } catch (IOException e) {
	            DebugLog.fail(encodedStrings[20], e);
	          } finally {
	            if (reader != null) {
	              try {
	                reader.close();
	              } catch (IOException e) {
	              }
	            }
	          }
            }
          }
				bRooted = true;
        }
      } catch (IOException e) {
        throw sneakyThrow(e);
      }

	  return bRooted;
	}
  
  /**
   * Permet de donner le nom de la version d'android en cours.<br> 
   *  
   * @return <code>String</code> - Nom du système d'exploitation 
   */
  public final static String getAndroidName()
  {
	  return getAndroidNameForSdk(getSdkVersion());
	}
  
  public final static String getAndroidNameForSdk(int nSdk)
	{
	  String sAndroid = encodedStrings[3];
    
    switch (nSdk) {
      case 3:
        sAndroid = encodedStrings[1];
        break;
      case 4:
        sAndroid = encodedStrings[11];
        break;
      case 5:
      case 6:
      case 7:
        sAndroid = encodedStrings[4];
        break;
      case 8:
        sAndroid = encodedStrings[7];
        break;
      case 9:
      case 10:
        sAndroid = encodedStrings[6];
        break;
      case 11:
      case 12:
      case 13:
        sAndroid = encodedStrings[2];
        break;
      case 14:
      case 15:
        sAndroid = encodedStrings[8];
        break;
      case 16:
      case 17:
      case 18:
        sAndroid = encodedStrings[9];
        break;
      case 19:
      case 20:
        sAndroid = encodedStrings[10];
        break;
      case 21:
      case 22:
        sAndroid = encodedStrings[5];
        break;
      case 23:
        sAndroid = "";
        break;
      case 24:
      case 25:
        sAndroid = "";
        break;
    }

    return sAndroid;
	}
  
  public final static void logError(String message)
  {
    logMessage(message, Log.ERROR);
  }

  /**
   * Identifie le terminal à partir de sa marque et de son type.
   * 
   * @return <code>String</code> - le modèle de terminal
   */
  public final static String getBuildInfo()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append(Build.BRAND).append(""); //Marque du terminal
    buffer.append(Build.PRODUCT).append(""); //Type du device
    buffer.append(Build.DEVICE);  //Détail précis du terminal
    return buffer.toString();
  }

  /**
   * Affichage de la log en mode info.
   * 
   * @param sMessage Le message à afficher
   */
  public final static void logInfo(String sMessage)
  {
    logMessage(sMessage, Log.INFO);
  }

  /**
   * Capacité disponible dans la partition de stockage interne (équivalent à la mémoire EPROM).<br>
   * <br>
   * @return Capacité disponible dans la partition de stockage interne (équivalent à la mémoire EPROM).<br>
   * @see #getTotalDataBytes()
   */
  public static long getAvailableDataBytes()
  {
    StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());  // Find the path of the data directory
    long nBytesBlock = 0;
    long nNumberOfBlocks = 0;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      nBytesBlock = statFs.getBlockSizeLong();         // Find out how big each block is.
      nNumberOfBlocks = statFs.getAvailableBlocksLong(); // Find out how many blocks are available.
    } else {
      nBytesBlock = statFs.getBlockSize();         // Find out how big each block is.
      nNumberOfBlocks = statFs.getAvailableBlocks(); // Find out how many blocks are available.
    }
    return (nNumberOfBlocks * nBytesBlock);        // Calculate how many bytes in all of the blocks are available altogether.
  }
  
  /**
   * Cette méthode produit un affichage de la log en mode debug ("Log.d").
   * @param sMessage Le message à afficher
   */
	public final static void logDebug(String sMessage)
  {
    logMessage(sMessage, Log.DEBUG);
  }
  
	/**
	 * Fournit le numéro de processus courant associé à ce programme. <br>
	 * <br>
	 *  
	 * @return <code>entier</code> Numéro de processus.
	 */
	public final static int getProcessId()
  {
    return android.os.Process.myPid();
  }

  /**
   * Teste l'état de la carte de stockage externe.<br>
   * <br>
   * @return {@link #STORAGE_READ_ONLY} si la carte de stockage est protégée en écriture, {@link #STORAGE_WRITABLE} si la carte est accessible en écriture, 0 sinon.
   */
  public final static int getExternalStorageState()
  {
    int nStorage = 0;
    String sExternal = Environment.getExternalStorageState();
    if (encodedStrings[25].equals(sExternal)) {
      nStorage = STORAGE_WRITABLE;
    } else if (encodedStrings[24].equals(sExternal)) {
      nStorage = STORAGE_READ_ONLY;
    }
    return nStorage;
  }

  /**
   * Identifie la version du SDK du terminal.
   * @return Une valeur entière représentant la version du SDK
   */
  public final static int getSdkVersion()
  {
    return Build.VERSION.SDK_INT;
  }

	/**
	 * Identifier les réglages du système.
	 * Ce paramètre peut contenir une chaîne vide si une erreur est survenue.
	 * 
	 * @return <code>String</code> - les réglages systèmes.
	 */
	public final static String getSystemSettingString()
  {
    String sValue = "";
    ContentResolver contentResolver = WDAppManager.getContentResolver();  
    if(contentResolver!=null)
    {
      String s = Settings.System.getString(contentResolver, encodedStrings[12]);
      if(s != null)
        sValue = s;
    }
	  return sValue;
  }

  /**
   * Capacité totale d'EPROM du terminal (/data) sur Android.
   * La valeur retournée est en octet.
   * 
   * @return Capacité totale d'EPROM du terminal
   */
	public static long getTotalDataBytes()
  {
    StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());  // Obtenir le chemin du répertoire data
    long nBytesBlock = 0;
    long nNumberOfBlocks = 0;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      nBytesBlock = statFs.getBlockSizeLong();
      nNumberOfBlocks = statFs.getBlockCountLong();
    } else {
      nBytesBlock = statFs.getBlockSize();
      nNumberOfBlocks = statFs.getBlockCount();
    }
    return (nNumberOfBlocks * nBytesBlock);
  }

  /**
   * Retrouvez le chemin d'accès à la mémoire externe.<br>
   * <br>
   * A partir de Marshmallow, lancera une exception si la vérification
   * des permissions échoue.<br> 
   * 
   * @return Le chemin d'accès à la mémoire externe
   * @throws FileException une exception est déclenchée si la vérification
   *         des permissions échoue.
   */
	public final static File getExternalStorageDir() throws FileException 
	{
	  if(isSdkAtLeast(AndroidVersion.MARSHMALLOW))
	  {
	    try {
        WDAppManager.checkPermissions(new String[]{encodedStrings[26]});
      } catch (PermissionException e) {
        throw new FileException(101794, e.getMessage());
      }
	  }
	  
	  return Environment.getExternalStorageDirectory();
	}
  
  /**
   * On teste la présence d'une classe optionnelle.
   * 
   * @return <code>boolean</code> - <i>vrai</i> si la classe est présente, <i>faux</i> sinon.
   */
  public final static boolean hasLegacyClass()
  {
    boolean support = false;
    try {
      Class.forName(encodedStrings[22]);
      support = true;
    } catch (ClassNotFoundException e) {}
    return support;
  }

  /**
   * Retourne la valeur d'IMEI ("International Mobile Equipment Identity") pour
   * les GSM et SIP pour les CDMA.<br>
   * Attention, nécessite la permission système "android.permission.READ_PHONE_STATE".
   * 
   * @return <code>String</code> - chaine représentant la valeur IMEI
   * @throws ExecutionException Si une erreur survient
   */
  public static final String getDeviceImei() throws ExecutionException
  { 
    try {
      WDAppManager.checkPermissions(new String[]{encodedStrings[36]});
    } catch (PermissionException e) {
      throw new ExecutionException(e.getMessage());
    }
    
    TelephonyManager manager = (TelephonyManager) WDAppManager.getContext().getSystemService(encodedStrings[35]);
    String imei = "";
    if(manager != null)
      imei = manager.getDeviceId();
    return imei;
  }
  
  /**
   * Renvoie la version de la distribution android ("4.0.3" par exemple). <br>
   * <br>
   * @return <code>String</code> -  version de la distribution android
   */
  public final static String getAndroidRelease()
  {
    return Build.VERSION.RELEASE;
  }
  
  /**
   * Vérifie l'état des services Google.<br>
   * On utilise en interne la classe "GoogleApiAvailability" pour effectuer le test. <br>
   * En cas de problème, une erreur explicite avec le code retour associé sera lancée.<br>
   * <br>
   * @throws ExecutionException si les services Google ne sont pas disponibles
   * @see GoogleApiAvailability#isGooglePlayServicesAvailable(Context)
   */
	public final static void checkGooglePlayServices() throws ExecutionException
  {
	  // Vérifie que les services Google sont présents sur le terminal
    int nStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(WDAppManager.getContext());
	  // Si ca s'est bien passé, on sort ...
	  if(nStatus == ConnectionResult.SUCCESS)
	    return;
    
	  // Sinon, on propose à l'utilisateur de résoudre l'erreur, et à défaut on lève une exception
	  String sError = GoogleApiAvailability.getInstance().getErrorString(nStatus);
	  boolean bResolved = false;
	  if(GoogleApiAvailability.getInstance().isUserResolvableError(nStatus))
	    bResolved = DialogManager.getInstance().showErrorDialog(nStatus, sError); 
	  if(!bResolved)
	    throw new ExecutionException(sError, nStatus);
  }

  /**
   * Taille de la mémoire RAM du terminal.
   * 
   * @return <code>long</code> Taille de la mémoire RAM du terminal en octet
   * @see #getTotalDataBytes()
   */
  public final static long getTotalMemory()
  {
    long total = 0;

    // Depuis l'Android 4.1, les choses deviennent plus simple ;-)
    if (isSdkAtLeast(AndroidVersion.JELLY_BEAN)) {
      ActivityManager activityManager = (ActivityManager) WDAppManager.getContext().getSystemService(encodedStrings[13]);
      ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
      activityManager.getMemoryInfo(memoryInfo);
      total = memoryInfo.totalMem;
    } else {
      // Avant l'ANDROID 4.1, c'était plus compliqué ....
      FileReader fstream = null;
      BufferedReader br = null;
      try {
        // Ouverture du fichier lié au terminal
        fstream = new FileReader(encodedStrings[15]);
        br = new BufferedReader(fstream, 8192);
        // Lecture du fichier
        String sFichierMemFree = br.readLine(); // Ligne unique qui suffira à nous apprendre la taille de la mémoire
        
        // Analyse
        String[] sParts = sFichierMemFree.split(encodedStrings[14]);
        for (int i = 0; i < sParts.length; i++) {
          Log.i(sFichierMemFree, sParts[i] + "\t");
        }

        total = Integer.valueOf(sParts[1]).intValue() * 1024L;  // On se renvoie la taille en octet
        br.close();
      } catch (IOException e) {
      }
      finally {
        StreamUtils.closeQuietly(br); // Notre petite méthode permettant de refermer les choses
      }
    }
    
    return total;
  }

  /**
   * On teste la présence d'une classe optionnelle.
   * 
   * @return <code>boolean</code> - <i>vrai</i> si la classe est présente, <i>faux</i> sinon.
   */
  public final static boolean hasSupportClass()
  {
    boolean support = false;
    try {
      Class.forName(encodedStrings[23]);
      support = true;
    } catch (ClassNotFoundException e) {}
    return support;
  }

  // Relance une exception contrôlée sans la déclarer
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
  
  
  private static char[] toChars(String a) {char[] k = a.toCharArray();if (k.length == 1) {k[0] ^= 0x22;}return k; }private static String decrypt(char[] a) {int m = a.length;for (int i = 0; m > i; i++) {char c = a[i];int key;switch (i % 5) {case 0:key = 4;break;case 1:key = 1;break;case 2:key = 109;break;case 3:key = 19;break;default:key = 34;break; }a[i] = (char) (key ^ c); }return new String(a).intern(); }}
