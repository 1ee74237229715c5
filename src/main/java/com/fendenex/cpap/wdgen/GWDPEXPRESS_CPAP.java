/*
 * Defines the Android project object that owns the app's global variables, its window instances
 * and its startup sequence. A single static instance, ms_Project, is built first. That
 * construction creates every window object and registers each under its display name, and the
 * static block then configures language, analysis, file handling and the procedure collection.
 * WDLanceur calls init, which runs initialiserProjet, and then run, which calls lancerProjet. At
 * startup initProjet builds the globals from a CPAP.ini settings file and opens the database
 * connection, quitting if that fails. It logs the settings, then opens either the login window or
 * the new-version window, depending on the update check.
 */
package com.fendenex.cpap.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIExe;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIReg;
import fr.pcsoft.wdjava.api.WDAPIStorage;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.EWDInfoPlateforme;
import fr.pcsoft.wdjava.core.application.WDAbstractLanceur;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier;

public class GWDPEXPRESS_CPAP extends WDProjet
{
	// Variables globales du projet
	public static WDObjet vWD_date_seance=WDVarNonAllouee.ref;
	/**
	 * Every global starts as the shared unallocated reference and is only replaced by a real
	 * object inside initProjet, so reading one before that runs yields WDVarNonAllouee.ref.
	 */
	public static WDObjet vWD_Mail_controleur=WDVarNonAllouee.ref;
	public static WDObjet vWD_ServeurHF=WDVarNonAllouee.ref;
	public static WDObjet vWD_fic_ini=WDVarNonAllouee.ref;
	public static WDObjet vWD_repAppli=WDVarNonAllouee.ref;
	/**
	 * Holds repAppli followed by "CPAP.apk", so it is only meaningful once repAppli has been set.
	 */
	public static WDObjet vWD_FicApk=WDVarNonAllouee.ref;


	/// Variable projet
	public static GWDPEXPRESS_CPAP ms_Project=new GWDPEXPRESS_CPAP();

	/// ## Instance pour chaque fenêtre du projet
	public GWDFEXPRESS_Colombes mWD_EXPRESS_Colombes = new GWDFEXPRESS_Colombes();
	/**
	 * These window objects are created as field initializers, so constructing ms_Project also
	 * constructs all nine windows before the constructor body registers them.
	 */
	public GWDFEXPRESS_Login mWD_EXPRESS_Login = new GWDFEXPRESS_Login();
	public GWDFEXPRESS_Parametrage mWD_EXPRESS_Parametrage = new GWDFEXPRESS_Parametrage();
	public GWDFEXPRESS_Nouveau mWD_EXPRESS_Nouveau = new GWDFEXPRESS_Nouveau();
	public GWDFEXPRESS_photo mWD_EXPRESS_photo = new GWDFEXPRESS_photo();
	public GWDFEXPRESS_Infos mWD_EXPRESS_Infos = new GWDFEXPRESS_Infos();
	public GWDFEXPRESS_adhesions mWD_EXPRESS_adhesions = new GWDFEXPRESS_adhesions();
	public GWDFEXPRESS_New_version mWD_EXPRESS_New_version = new GWDFEXPRESS_New_version();
	public GWDFEXPRESS_Details mWD_EXPRESS_Details = new GWDFEXPRESS_Details();

	/**
	 * Runs after ms_Project is assigned because that static field is declared earlier in the
	 * class, so ms_Project is already non-null here.
	 */
	static
	{
		ms_Project.setLangueProjet(new int[]{1}, new int[]{0}, 1, false);
		ms_Project.setNomAnalyseProjet("express_cpap");
		ms_Project.setModeGestionFichier(true);
		ms_Project.setCreationAutomatiqueFichierDonnees(true);
		// The collection name matches the GWDCPProceduresGlobales class that initCollections
		// initialises and that initProjet calls for logging and the update check.
		ms_Project.setNomCollectionProcedure(new String[]{"GWDCPProceduresGlobales"});
	}


	/// ## Constructeur du projet
	
	public GWDPEXPRESS_CPAP()
	{
		// Ajouter les fenêtres du projet à la liste
		ajouterFenetre("EXPRESS_Colombes",mWD_EXPRESS_Colombes);
		ajouterFenetre("EXPRESS_Login",mWD_EXPRESS_Login);
		// Registered names keep their accented characters (Paramétrage, adhésions, Détails) even
		// though the Java field names drop them, so lookups by name must use these exact strings.
		ajouterFenetre("EXPRESS_Paramétrage",mWD_EXPRESS_Parametrage);
		ajouterFenetre("EXPRESS_Nouveau",mWD_EXPRESS_Nouveau);
		ajouterFenetre("EXPRESS_photo",mWD_EXPRESS_photo);
		ajouterFenetre("EXPRESS_Infos",mWD_EXPRESS_Infos);
		ajouterFenetre("EXPRESS_adhésions",mWD_EXPRESS_adhesions);
		ajouterFenetre("EXPRESS_New_version",mWD_EXPRESS_New_version);
		ajouterFenetre("EXPRESS_Détails",mWD_EXPRESS_Details);
	}


	/**
	 * Each getter calls verifierOuverte on its window and then returns the same instance created
	 * with the project, never a new one.
	 */
	public GWDFEXPRESS_Colombes getEXPRESS_Colombes()
	{
		mWD_EXPRESS_Colombes.verifierOuverte();
		return mWD_EXPRESS_Colombes;
	}

	public GWDFEXPRESS_Login getEXPRESS_Login()
	{
		mWD_EXPRESS_Login.verifierOuverte();
		return mWD_EXPRESS_Login;
	}

	public GWDFEXPRESS_Parametrage getEXPRESS_Parametrage()
	{
		mWD_EXPRESS_Parametrage.verifierOuverte();
		return mWD_EXPRESS_Parametrage;
	}

	public GWDFEXPRESS_Nouveau getEXPRESS_Nouveau()
	{
		mWD_EXPRESS_Nouveau.verifierOuverte();
		return mWD_EXPRESS_Nouveau;
	}

	public GWDFEXPRESS_photo getEXPRESS_photo()
	{
		mWD_EXPRESS_photo.verifierOuverte();
		return mWD_EXPRESS_photo;
	}

	public GWDFEXPRESS_Infos getEXPRESS_Infos()
	{
		mWD_EXPRESS_Infos.verifierOuverte();
		return mWD_EXPRESS_Infos;
	}

	public GWDFEXPRESS_adhesions getEXPRESS_adhesions()
	{
		mWD_EXPRESS_adhesions.verifierOuverte();
		return mWD_EXPRESS_adhesions;
	}

	public GWDFEXPRESS_New_version getEXPRESS_New_version()
	{
		mWD_EXPRESS_New_version.verifierOuverte();
		return mWD_EXPRESS_New_version;
	}

	public GWDFEXPRESS_Details getEXPRESS_Details()
	{
		mWD_EXPRESS_Details.verifierOuverte();
		return mWD_EXPRESS_Details;
	}


	// Initialisation du projet
	
	public void initProjet()
	{
		// Init
		WDObjet bResult=new WDBooleen();
		// Local work values: bResult holds the connection outcome, logTxt the startup log text and
		// str the update-check answer.
		WDObjet logTxt=new WDChaineU();
		WDObjet str=new WDChaineU();
		// End Init
		vWD_date_seance = new WDDate();
		// Each global is allocated and then registered by name, so the static field and the
		// name-based lookup refer to the same new object.
		super.ajouterVariableGlobale("date_seance", vWD_date_seance);
		vWD_Mail_controleur = new WDChaineU();
		super.ajouterVariableGlobale("Mail_controleur", vWD_Mail_controleur);
		vWD_ServeurHF = new WDChaineU();
		super.ajouterVariableGlobale("ServeurHF", vWD_ServeurHF);
		// Fichier de paramètres dans le répertoire en cours
		vWD_fic_ini = new WDChaineU();
		// Built from the current directory passed through completeRep with "CPAP.ini" appended, so
		// the settings file lives beside the running app rather than in external storage.
		vWD_fic_ini.setValeur(WDAPIChaine.completeRep(WDAPIFichier.fRepEnCours().getString()).opPlus("CPAP.ini"));
		super.ajouterVariableGlobale("fic_ini", vWD_fic_ini);
		vWD_repAppli = new WDChaineU();
		// Set from the external storage directory that sysRepStockageExterne returns for these
		// arguments, run through completeRep.
		vWD_repAppli.setValeur(WDAPIChaine.completeRep(WDAPIStorage.sysRepStockageExterne(1, 11).getString()));
		super.ajouterVariableGlobale("repAppli", vWD_repAppli);
		vWD_FicApk = new WDChaineU();
		// Must come after repAppli is assigned, because it concatenates onto repAppli's current
		// value.
		vWD_FicApk.setValeur(vWD_repAppli.opPlus("CPAP.apk"));
		super.ajouterVariableGlobale("FicApk", vWD_FicApk);
		// Création du fichier de paramètres avec le serveur par défaut
		if (!WDAPIFichier.fFichierExiste(vWD_fic_ini.getString()).getBoolean())
		{
			// The default Serveur key is written only when the file is missing; an existing file
			// is left untouched, even if it lacks that key.
			WDAPIReg.iniEcrit("PARAM", new WDChaineU("Serveur"), new WDChaineU("hf-server.example"), vWD_fic_ini.getString());
		}
		// The default "inconnu" covers a missing key, but a present key with an empty value reads
		// back as "", which the next test also turns into "inconnu".
		vWD_Mail_controleur.setValeur(WDAPIReg.iniLit("PARAM", "surveillant", "inconnu", vWD_fic_ini.getString()));
		if(vWD_Mail_controleur.opEgal(""))
		{
			vWD_Mail_controleur.setValeur("inconnu");
		}
		// Connexion au serveur HFSQL
		vWD_ServeurHF.setValeur(WDAPIReg.iniLit("PARAM", "Serveur", "@", vWD_fic_ini.getString()));
		// The server name must be set on MaConnexion1 before hOuvreConnexion opens that same named
		// connection.
		WDAPIHF.getConnexion("MaConnexion1").setServeur(vWD_ServeurHF.getString());
		bResult.setValeur(WDAPIHF.hOuvreConnexion(WDAPIHF.getConnexion("MaConnexion1")));
		if (!bResult.getBoolean())
		{
			// Shows "<server> n'est pas joignable" using the value read from the ini file, and
			// finProgramme then ends the app, so nothing below runs.
			WDAPIDialogue.erreur(vWD_ServeurHF.opPlus(" n'est pas joignable").getString());
			WDAPIVM.finProgramme();
		}
		// The log joins its entries with "\r\n" separators. date_seance is included as freshly
		// allocated, because this method assigns it no value.
		logTxt.setValeur(new WDChaineU("Ouverture de l'application version=").opPlus(WDAPIExe.exeInfo("VERSION"))
		    .opPlus("\r\n")
		    .opPlus("Fic_ini=").opPlus(vWD_fic_ini)
		    .opPlus("\r\n")
		    .opPlus("Mailcontroleur=").opPlus(vWD_Mail_controleur).opPlus(" ").opPlus("Date_seance=").opPlus(vWD_date_seance)
		    .opPlus("\r\n")
		    .opPlus("ServeurHF=").opPlus(vWD_ServeurHF)
		    .opPlus("\r\n")
		    .opPlus("RepAppli=").opPlus(vWD_repAppli));
		// The second argument is passed as the integer 1 to the global logging procedure.
		GWDCPProceduresGlobales.fWD_wlog(logTxt, new WDEntier(1));
		// Hors mode test : vérification de la mise à jour avant l'ouverture
		if(!WDAPIVM.enModeTest().getBoolean())
		{
			// The update check returns a string that is matched against exactly "Erreur", "Ok" and
			// "Maj".
			str.setValeur(GWDCPProceduresGlobales.fWD_testermaj());
			WDObjet selon = str;
			// "Erreur" still opens the login window, but only after an information message; any
			// string other than the three listed opens no window.
			if (selon.opEgal("Erreur"))
			{
				WDAPIDialogue.info("impossible de tester la mise à jour");
				WDAPIFenetre.ouvreFille(ms_Project.mWD_EXPRESS_Login);
			}
			else if (selon.opEgal("Ok"))
			{
				WDAPIFenetre.ouvreFille(ms_Project.mWD_EXPRESS_Login);
			}
			else if (selon.opEgal("Maj"))
			{
				// On "Maj" the login window is not opened; the new-version window receives the
				// download caption as its single parameter.
				WDAPIFenetre.ouvreFille(ms_Project.mWD_EXPRESS_New_version,
				    new WDObjet[]{
				        new WDChaineU("Télécharger la nouvelle version")
				    });
			}
		}
		else
		{
			// In test mode the update check is skipped entirely and login opens directly.
			WDAPIFenetre.ouvreFille(ms_Project.mWD_EXPRESS_Login);
		}
	}


	
	public String getVersionApplication()
	{
		return "1.2.2.0";
	}
	
	public String getNomSociete()
	{
		return "";
	}
	
	public String getNomAPK()
	{
		return "CPAP";
	}
	
	public int getIdNomApplication()
	{
		// Returns the Android string resource id for the app name, not the text itself.
		return com.fendenex.cpap.R.string.app_name;
	}
	
	public boolean isModeAnsi()
	{
		return false;
	}
	
	public boolean isAffectationTableauParCopie()
	{
		return true;
	}
	
	public boolean isAssistanceAutoHFActive()
	{
		return true;
	}
	
	public String getPackageRacine()
	{
		return "com.fendenex.cpap";
	}
	
	public int getIdIconeApplication()
	{
		return com.fendenex.cpap.R.drawable.i_c_o_n_e________2;
	}
	
	/**
	 * Returns fixed values for the layout the screens were designed against, for example a 320 by
	 * 480 screen at 160 dpi, and 0 for any enum value not listed.
	 */
	public int getInfoPlateforme(EWDInfoPlateforme nInfo)
	{
		int resultat;
		switch(nInfo)
		{
			case DPI_ECRAN:
			{
				resultat = 160;
				break;
			}
			case HAUTEUR_BARRE_SYSTEME:
			{
				resultat = 24;
				break;
			}
			case HAUTEUR_BARRE_TITRE:
			{
				resultat = 48;
				break;
			}
			case HAUTEUR_BARRE_BAS:
			{
				resultat = 0;
				break;
			}
			case HAUTEUR_ECRAN:
			{
				resultat = 480;
				break;
			}
			case LARGEUR_ECRAN:
			{
				resultat = 320;
				break;
			}
			case HAUTEUR_ACTION_BAR:
			{
				resultat = 48;
				break;
			}
			default:
			{
				resultat = 0;
				break;
			}
		}
		return resultat;
	}
	
	public boolean isActiveThemeMaterialDesign()
	{
		return true;
	}
	
	public String getAdresseEmail()
	{
		return "contact@association.example";
	}
	
	public boolean isIgnoreErreurCertificatHTTPS()
	{
		return false;
	}
	
	public boolean isUniteAffichageLogique()
	{
		return false;
	}
	
	@Override
	protected void declarerRessources()
	{
		// Maps each design-time image file name to a generated drawable id. Any text after "?" is
		// part of the registered name and is passed through unchanged.
		ajouterFichierAssocie("D:\\MES PROJETS MOBILE\\EXPRESS_CPAP\\ANL15600_40_1.PNG",com.fendenex.cpap.R.drawable.ic_action_search,"");
		ajouterFichierAssocie("D:\\MES PROJETS MOBILE\\EXPRESS_CPAP\\R_16_1.PNG",com.fendenex.cpap.R.drawable.wm_table_tri_asc,"");
		ajouterFichierAssocie("D:\\MES PROJETS MOBILE\\EXPRESS_CPAP\\ROND_16_1.PNG",com.fendenex.cpap.R.drawable.wm_table_tri_desc,"");
		ajouterFichierAssocie("D:\\MES PROJETS MOBILE\\EXPRESS_CPAP\\DOWNLOAD.PNG?E5",com.fendenex.cpap.R.drawable.ic_action_send_now,"");
		ajouterFichierAssocie("D:\\MES PROJETS MOBILE\\EXPRESS_CPAP\\IOS_ZR_ARROW.PNG",com.fendenex.cpap.R.drawable.material_design_green_edt_7_np3_8_8_8_8_selectorfocus,"");
		ajouterFichierAssocie("D:\\MES PROJETS MOBILE\\EXPRESS_CPAP\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_BG_SHEET_SELECT.PNG?_3NP_10_10_10_10",com.fendenex.cpap.R.drawable.material_design_green_edt_7_np3_8_8_8_8_selectorpressed,"");
		ajouterFichierAssocie("D:\\MES PROJETS MOBILE\\EXPRESS_CPAP\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_BG_SHEET.PNG?_3NP_10_10_10_10",com.fendenex.cpap.R.drawable.material_design_green_edt_7_np3_8_8_8_8_selectornormal,"");
		ajouterFichierAssocie("D:\\MES PROJETS MOBILE\\EXPRESS_CPAP\\ANL01611A_40_1.PNG",com.fendenex.cpap.R.drawable.ic_action_reply,"");
		ajouterFichierAssocie("D:\\MES PROJETS MOBILE\\EXPRESS_CPAP\\ANL01401_40_1.PNG",com.fendenex.cpap.R.drawable.ic_action_remove,"");
		ajouterFichierAssocie("D:\\MES PROJETS MOBILE\\EXPRESS_CPAP\\AND12120_40_1.PNG",com.fendenex.cpap.R.drawable.ic_action_refresh,"");
		ajouterFichierAssocie("D:\\MES PROJETS MOBILE\\EXPRESS_CPAP\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_TABLE_COLPICT.PNG",com.fendenex.cpap.R.drawable.wm_table_recherche,"");
		ajouterFichierAssocie("D:\\MES PROJETS MOBILE\\EXPRESS_CPAP\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_ROLLOVER.PNG",com.fendenex.cpap.R.drawable.wm_table_filtre_sup,"");
		ajouterFichierAssocie("D:\\MES PROJETS MOBILE\\EXPRESS_CPAP\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_EDT.PNG?E5_3NP_8_8_8_8",com.fendenex.cpap.R.drawable.wm_table_edit,"");
		ajouterFichierAssocie("D:\\MES PROJETS MOBILE\\EXPRESS_CPAP\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_CBOX_TABLE.PNG?E12_A1A6A1A6A1A6A1A6A1A6A1A6_Radio",com.fendenex.cpap.R.drawable.wm_pulltorefresh_anim_0,"");
		ajouterFichierAssocie("D:\\MES PROJETS MOBILE\\EXPRESS_CPAP\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_BTN_STD.PNG?E5_3NP_10_10_10_10",com.fendenex.cpap.R.drawable.wm_clear_text_button,"");
		ajouterFichierAssocie("D:\\MES PROJETS MOBILE\\EXPRESS_CPAP\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_BREAK_PICT.PNG?E2_",com.fendenex.cpap.R.drawable.material_design_green_table_colpict_9,"");
		ajouterFichierAssocie("D:\\MES PROJETS MOBILE\\EXPRESS_CPAP\\GABARITS\\WM\\210 MATERIAL DESIGN GREEN\\MATERIAL DESIGN GREEN_BREAK.PNG",com.fendenex.cpap.R.drawable.material_design_green_rollover_8,"");
	}
	
	/**
	 * Initialises the global procedure collection declared in the static block.
	 */
	public void initCollections()
	{
		//collection globale
		GWDCPProceduresGlobales.init();
	}
	
	/**
	 * The launcher passes null for args, so this path never forwards command-line arguments.
	 */
	static void GWDPEXPRESS_CPAP_InitProjet(String[] args)
	{
		ms_Project.initialiserProjet("EXPRESS_CPAP", "EXPRESS_Application Android",args);
	}
	
	protected static void GWDPEXPRESS_CPAP_TermineProjet()
	{
		// After this, any code that reaches the project through ms_Project gets null.
		ms_Project = null;
	}
	
	/**
	 * init must run before run, because run relies on initialiserProjet having already set up
	 * ms_Project.
	 */
	public static class WDLanceur extends WDAbstractLanceur
	{
		public void init()
		{
			GWDPEXPRESS_CPAP.GWDPEXPRESS_CPAP_InitProjet(null);
		}
		public void run()
		{
			ms_Project.lancerProjet();
		}
	}
}
