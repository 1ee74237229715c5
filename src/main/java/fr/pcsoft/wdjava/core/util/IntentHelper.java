/*
 * Starts Android activities from the runtime: the app settings screen, a share chooser for text or
 * files, a viewer for a local path or an external URI, and the launcher of another installed
 * package. Action names, extra keys, message keys and the file scheme come from encodedStrings and
 * FILE_SCHEME, which the static initializer fills once when the class loads, before any method can
 * use them. Failures are logged through DebugLog, thrown as ExecutionException or FileException,
 * or raised through WDErreurManager.
 */
package fr.pcsoft.wdjava.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.ExecutionException;
import fr.pcsoft.wdjava.core.ressources.ResourceHelper;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.types.IntegerValue;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.PathUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IntentHelper {

	public static final void openAppSettings(final String packageName) {
		final Intent intent = new Intent(encodedStrings[7]);
		// A null or empty name falls back to this application's own package name.
		final String localPackageName = StringUtils.isEmpty(packageName) ? WDAppManager.getPackageInfo().packageName : packageName;
		intent.setData(Uri.parse(encodedStrings[27] + localPackageName));
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from the application
		// context rather than from an Activity. A missing handler is only logged.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			WDAppManager.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			DebugLog.log(encodedStrings[26], e);
		}
	}

	/**
	 * Appel général pour le partage de fichiers et/ou du texte
	 * 
	 * @param uris type de partage optionnel suivi des valeurs à partager
	 * @throws FileException
	 */
	public static final void share(final WDObjet... uris) throws FileException {
		// The first argument counts as the share type only when there are at least two arguments
		// and it is an IntegerValue. For example, share(2, "a", "b") gives type 2, taille 2 and
		// startIndex 1, while a single integer argument is shared as a value.
		int startIndex = DEFAULT_START_INDEX;
		int typePartage = DEFAULT_SHARE_TYPE;
		int taille = uris.length;
		if (taille >= MIN_ARGS_WITH_TYPE) {
			final WDObjet o = uris[0].checkType(IntegerValue.class);
			if (o != null) {
				typePartage = uris[0].getInt();
				taille--;
				startIndex = 1;
			}
		}
		// Sans type de partage explicite, les valeurs sont partagées comme des fichiers
		final Intent intent = new Intent();
		if (typePartage == SHARE_TYPE_TEXT) {
			intent.setAction(encodedStrings[22]);
			intent.setType(encodedStrings[19]);
			String texte = "";
			// Several values are joined with the encodedStrings[25] separator. The loop runs to
			// uris.length because startIndex already skips the type argument. With no values the
			// text stays empty.
			if (taille > 1) {
				final StringBuilder sb = new StringBuilder();
				final int n = uris.length;
				for (int i = startIndex; i < n; i++) {
					if (i > startIndex) {
						sb.append(encodedStrings[25]);
					}
					sb.append(uris[i].getString());
				}
				texte = sb.toString();
			} else if (taille > 0) {
				texte = uris[startIndex].getString();
			}
			intent.putExtra(encodedStrings[16], texte);
		}
		else if (typePartage == SHARE_TYPE_FILE) {
			// A single file is sent as one URI built by Uri.fromFile. Several files go into an
			// ArrayList of URIs built by ResourceHelper.getResourceUri.
			if (taille == 1) {
				intent.setAction(encodedStrings[22]);
				final File f = PathUtils.getFile(uris[startIndex].getString());
				// These checks run before any intent is started. In the loop below, the first
				// missing or restricted file aborts the whole share.
				if (!f.exists()) {
					throw new FileException(Messages.format(encodedStrings[24], f.getPath()));
				}
				if (WDAppManager.isRestrictedFile(f)) {
					throw new FileException(Messages.format(encodedStrings[17], f.getPath()));
				}
				final String ext = PathUtils.getMimeType(f);
				intent.setType(ext);
				intent.putExtra(encodedStrings[23], Uri.fromFile(f));
			} else {
				intent.setAction(encodedStrings[15]);
				// On utilise un ArrayList au lieu d'une simple liste pour des problèmes de
				// transfert d'informations entre activités Android.
				final ArrayList<Uri> uriList = new ArrayList<Uri>();
				String ext;
				final String[] mimeTypeList = new String[taille];
				for (int i = startIndex; i < uris.length; i++) {
					final File f = PathUtils.getFile(uris[i].getString());
					if (!f.exists()) {
						throw new FileException(Messages.format(encodedStrings[24], f.getPath()));
					}
					if (WDAppManager.isRestrictedFile(f)) {
						throw new FileException(Messages.format(encodedStrings[17], f.getPath()));
					}
					uriList.add(ResourceHelper.getResourceUri(f.getPath()));
					// The index uriList.size() - 1 equals i - startIndex, so each MIME type lines
					// up with its URI.
					mimeTypeList[uriList.size() - 1] = PathUtils.getMimeType(f);
				}
				String lastExt = mimeTypeList[0];
				String base = null;
				// On calcule le type mime en fonction des types identifiés pour chaque URI
				final int pos = lastExt.indexOf('/');
				if (pos > 0) {
					base = lastExt.substring(0, pos + 1);
				}
				for (int i = 1; i < taille; i++) {
					ext = mimeTypeList[i];
					if (!lastExt.equals(ext)) {
						if (base == null || !ext.startsWith(base)) {
							lastExt = encodedStrings[21];
							break;
						}
						lastExt = base + "*";
					}
				}
				intent.setType(lastExt);
				intent.putParcelableArrayListExtra(encodedStrings[23], uriList);
			}
		} else {
			WDErreurManager.raiseError(Messages.getMessage(encodedStrings[18]));
		}
		final Activity activity = ActivityTracker.getCurrentActivity();
		final PackageManager packageManager = activity.getPackageManager();

		// If no activity matches with MATCH_DEFAULT_ONLY, a FileException is thrown and no chooser
		// is shown.
		final List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (activities == null || activities.isEmpty()) {
			throw new FileException(Messages.getMessage(encodedStrings[20]));
		}
		// The chooser title comes from getTitreSuivant; a null title becomes an empty string.
		String titre = WDProjet.getInstance().getTitreSuivant();
		if (titre == null) {
			titre = "";
		}
		activity.startActivity(Intent.createChooser(intent, titre));
	}

	public static final void openUri(String uri) throws ExecutionException {
		String ext;
		Uri realUri;

		final Intent intent = new Intent();
		intent.setAction(encodedStrings[7]);
		// The scheme is the text up to and including the first colon. A string with no colon, such
		// as /sdcard/a.pdf, is treated as FILE_SCHEME, compared ignoring case.
		int pos = uri.indexOf(':');
		ext = (pos >= 0 ? uri.substring(0, pos + 1) : FILE_SCHEME);
		if (ext.equalsIgnoreCase(FILE_SCHEME)) {
			// Chemin local... Il faut déterminer le type mime pour le passer dans le extensionIntent
			// afin de mapper si l'extension du fichier n'est pas suffisante
			if (uri.startsWith(FILE_SCHEME) && uri.length() > FILE_SCHEME.length() + 1) {
				uri = uri.substring(FILE_SCHEME.length() + 1);
			}
			final File file = PathUtils.getFile(uri);
			if (!file.exists()) {
				throw new ExecutionException(Messages.getMessage(encodedStrings[2]));
			}
			ext = PathUtils.getMimeType(file);
			// An empty MIME type opens a cancelable list of four labelled choices.
			// MimeTypeClickListener gets the intent and the file. The fresh message id in args is
			// shared by the dismiss listener and the MessageLoop.processMessages call, which links
			// the dialog's dismissal to that loop before startActivity runs.
			if (ext.equals("")) {
				// Type mime inconnu : l'utilisateur choisit parmi une liste
				final AlertDialog.Builder alert = new AlertDialog.Builder(ActivityTracker.getCurrentActivity());
				alert.setCancelable(true);
				alert.setTitle(Messages.getLabel(encodedStrings[14]));
				final int[] args = new int[]{MessageLoop.newMessageId()};
				final String[] items = new String[] {
					Messages.getLabel(encodedStrings[4]),
					Messages.getLabel(encodedStrings[8]),
					Messages.getLabel(encodedStrings[9]),
					Messages.getLabel(encodedStrings[12])
				};
				alert.setItems(items, new MimeTypeClickListener(intent, file));
				final AlertDialog mimeTypeUI = alert.create();
				mimeTypeUI.setOnDismissListener(new DismissMessageListener(args));
				mimeTypeUI.show();
				MessageLoop.processMessages(0L, args[0], DIALOG_MESSAGE_TYPE, null);
			} else {
				intent.setDataAndType(Uri.fromFile(file), ext);
			}
		} else {
			// URI externe...
			realUri = Uri.parse(uri);
			// The scheme picks the action: encodedStrings[13] selects action [3], and [6] or [11]
			// select action [5]. Any other scheme keeps the action set above.
			ext = realUri.getScheme();
			if (ext.equals(encodedStrings[13])) {
				intent.setAction(encodedStrings[3]);
			} else if (ext.equals(encodedStrings[6]) || ext.equals(encodedStrings[11])) {
				intent.setAction(encodedStrings[5]);
			}
			intent.setData(realUri);
		}
		try {
			// If no activity can handle the intent, an ExecutionException is thrown instead of an
			// ActivityNotFoundException.
			ActivityTracker.getCurrentActivity().startActivity(intent);
		} catch (ActivityNotFoundException e1) {
			throw new ExecutionException(Messages.getMessage(encodedStrings[10]));
		}
	}
	
	public static final void launchPackage(final String packageName) throws ExecutionException {
		// A null launch intent means the package has no launchable entry. The error message is
		// formatted with the package name twice.
		final Intent i = WDAppManager.getPackageManager().getLaunchIntentForPackage(packageName);
		if (i == null) {
			throw new ExecutionException(Messages.format(encodedStrings[0], packageName, Messages.format(encodedStrings[1], packageName)));
		}
		try {
			WDAppManager.getContext().startActivity(i);
		} catch (final ActivityNotFoundException e) {
			// The system's exception message is appended after a newline.
			throw new ExecutionException(Messages.format(encodedStrings[0], packageName) + "\n" + e.getMessage());
		}
	}

	private static final int DIALOG_MESSAGE_TYPE = 0x3;
	private static final int SHARE_TYPE_TEXT = 0x2;
	private static final int DEFAULT_START_INDEX = 0x0;
	private static final int MIN_ARGS_WITH_TYPE = 0x2;
	private static final int SHARE_TYPE_FILE = 0x1;
	private static final int DEFAULT_SHARE_TYPE = 0x1;
	/**
	 * Indexed by the methods above. Each of the 28 entries is set once in the static block below.
	 */
	private static final String encodedStrings[] = new String[28];
	static{
		encodedStrings[27]  =  xorDecode(toCharArray(""));
		encodedStrings[2]   =  xorDecode(toCharArray(""));
		encodedStrings[26]  =  xorDecode(toCharArray(""));
		encodedStrings[13]  =  xorDecode(toCharArray(""));
		encodedStrings[11]  =  xorDecode(toCharArray(""));
		encodedStrings[0]   =  xorDecode(toCharArray(""));
		encodedStrings[8]   =  xorDecode(toCharArray(""));
		encodedStrings[15]  =  xorDecode(toCharArray(""));
		encodedStrings[19]  =  xorDecode(toCharArray(""));
		encodedStrings[1]   =  xorDecode(toCharArray(""));
		encodedStrings[17]  =  xorDecode(toCharArray(""));
		encodedStrings[21]  =  xorDecode(toCharArray(""));
		encodedStrings[22]  =  xorDecode(toCharArray(""));
		encodedStrings[25]  =  xorDecode(toCharArray(""));
		encodedStrings[23]  =  xorDecode(toCharArray(""));
		encodedStrings[6]   =  xorDecode(toCharArray(""));
		encodedStrings[10]  =  xorDecode(toCharArray(""));
		encodedStrings[16]  =  xorDecode(toCharArray(""));
		encodedStrings[20]  =  xorDecode(toCharArray(""));
		encodedStrings[18]  =  xorDecode(toCharArray(""));
		encodedStrings[14]  =  xorDecode(toCharArray(""));
		encodedStrings[5]   =  xorDecode(toCharArray(""));
		encodedStrings[24]  =  xorDecode(toCharArray(""));
		encodedStrings[3]   =  xorDecode(toCharArray(""));
		encodedStrings[9]   =  xorDecode(toCharArray(""));
		encodedStrings[4]   =  xorDecode(toCharArray(""));
		encodedStrings[7]   =  xorDecode(toCharArray(""));
		encodedStrings[12]  =  xorDecode(toCharArray(""));
		FILE_SCHEME = xorDecode(toCharArray(""));
	}

	/**
	 * Only one-character inputs get an extra XOR with 116 before xorDecode.
	 */
	private static final char[] toCharArray(final String s){
		final char c[] = s.toCharArray();
		if(c.length==1){
			c[0]^=116;
		}
		return c;
	}
	private static final String xorDecode(final char[] c){
		final int t[] = new int[]{72,22,90,101,116};
		final int l = c.length;
		for(int i = 0;l>i;i++){
			// Each char is XORed with a five-value key that repeats by position.
			c[i]^=t[i%5];
		}
		// intern returns the canonical instance, so equal results share one String object.
		return new String(c).intern();
	}

	/**
	 * As a blank static final field, it must be assigned exactly once, and that happens in the
	 * static initializer.
	 */
	private static final String FILE_SCHEME;
}
