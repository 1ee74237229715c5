/*
 * Holds the project's global procedures. fWD_prix_seance picks a session price from the day's
 * attendance count, which fWD_presents_seance loads by SQL into the shared date-keyed array
 * vWD_tab_presents_seances. init must run before either of them. fWD_wlog appends one row to the
 * express_journal file, and fWD_procGPS and fWD_testermaj report through it: the first logs
 * position and town, the second compares the remote package's timestamp with the local one.
 */
package com.fendenex.cpap.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIDate;
import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.api.WDAPIFtp;
import fr.pcsoft.wdjava.api.WDAPIGPS;
import fr.pcsoft.wdjava.api.WDAPIGeo;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPISys;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauAssociatif;
import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;
import fr.pcsoft.wdjava.geo.WDAdresse;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

class GWDCPProceduresGlobales extends WDCollProcAndroid
{
	/* attributs static */
	public static WDObjet vWD_tab_presents_seances = WDVarNonAllouee.ref;

	/* initialisation des variables impactées */
	public static void init() {
		// The array starts empty and is filled by date key. It is registered under the collection
		// and variable names given here.
		vWD_tab_presents_seances = new WDTableauAssociatif( 0, new WDChaineU(""), 16, 0, 8 );
		declarerVariableGlobale("ProcéduresGlobales","tab_présents_seances",vWD_tab_presents_seances);
	}


	/* traductions */
	public static WDObjet fWD_prix_seance(WDObjet vWD_date_seance,WDObjet vWD_Ballet,WDObjet vWD_actualiser)
	{
		// Each procedure pairs initExecProcGlobale with finExecProcGlobale in a finally block, so
		// the exit call runs on every return path, including early error returns.
		initExecProcGlobale("Prix_seance");
		try {
			WDObjet vWD_nb_presents = new WDEntier();
			
			vWD_date_seance = WDParametre.traiterParametre(vWD_date_seance, 1, false, 24);
			vWD_Ballet = WDParametre.traiterParametre(vWD_Ballet, 2, false, 1);
			vWD_actualiser = WDParametre.traiterParametre(vWD_actualiser, 3, false, 1);
			
			// An empty or invalid date raises error 1 and returns 0 without touching the cache.
			if (vWD_date_seance.opEgal("")
			| !WDAPIDate.dateValide(vWD_date_seance).getBoolean())
				{
					
					WDAPIVM.erreurDeclenche(1,
					"date invalide");
					return new WDEntier(0);
				}
			
			//le calcul n'est a faire qu'une fois par date de séance
			if ((vWD_tab_presents_seances.get((vWD_date_seance)).getVide())
			.getBoolean())
				{
					
					// With an empty end date, fWD_presents_seance queries only this date, writes
					// every returned count into the shared array and returns this date's entry.
					vWD_nb_presents.setValeur(fWD_presents_seance(vWD_date_seance,new WDDate(""),vWD_actualiser));
					// A failure during that lookup becomes error 3 naming the date, and the price
					// returned is 0.
					if (WDObjet.ErreurDetectee.getBoolean())
					{
						
						WDAPIVM.erreurDeclenche(3,
						new WDChaineU("Erreur dans calcul de présents pour le ").opPlus(
						vWD_date_seance).getString());
						return new WDEntier(0);
					}
				}
				else
					{
						// An already cached date is queried again only when actualiser is true;
						// otherwise the stored count is reused.
						if (vWD_actualiser.getBoolean())
							{
								
								vWD_nb_presents.setValeur(fWD_presents_seance(vWD_date_seance,new WDDate(""),vWD_actualiser));
							}
							else
								{
									
									vWD_nb_presents.setValeur(vWD_tab_presents_seances.get((vWD_date_seance)));
								}
					}
			
			
			/* SELON */
			final WDObjet valeurSelon= vWD_nb_presents ;
			// Price tiers by attendance: fewer than 5 gives 15, exactly 5 gives 13, exactly 6
			// gives 11, and more than 6 gives 10. For example, 7 people present gives 10.
			if (valeurSelon.opInf(5)) {
				return new WDEntier(15);
			} else if (valeurSelon.opEgal(5)) {
				return new WDEntier(13);
			} else if (valeurSelon.opEgal(6)) {
				return new WDEntier(11);
			} else if (valeurSelon.opSup(6)) {
				return new WDEntier(10);
			} else {
				return new WDVoid("fWD_prix_seance");
			}
			/*FIN SELON*/
			
		}
		finally {
			finExecProcGlobale();
		}
	}
	/**
	 * The overloads fill missing arguments with an empty date and false flags, so the no-argument
	 * form always ends in error 1 and a price of 0.
	 */
	public static WDObjet fWD_prix_seance() {
		return fWD_prix_seance(new WDDate(""),new WDBooleen(false),new WDBooleen(false));
	}
	public static WDObjet fWD_prix_seance(WDObjet vWD_date_seance) {
		return fWD_prix_seance(vWD_date_seance,new WDBooleen(false),new WDBooleen(false));
	}
	public static WDObjet fWD_prix_seance(WDObjet vWD_date_seance,WDObjet vWD_Ballet) {
		return fWD_prix_seance(vWD_date_seance,vWD_Ballet,new WDBooleen(false));
	}
	public static WDObjet fWD_presents_seance(WDObjet vWD_date_debut,WDObjet vWD_date_fin,WDObjet vWD_actualiser)
	{
		initExecProcGlobale("Présents_seance");
		try {
			WDObjet vWD_requete = new WDChaineU();
			WDObjet vWD_db_result = new WDEntier();
			WDObjet vWD_sd = new WDSourceDonnees();
			
			vWD_date_debut = WDParametre.traiterParametre(vWD_date_debut, 1, false, 24);
			vWD_date_fin = WDParametre.traiterParametre(vWD_date_fin, 2, false, 24);
			vWD_actualiser = WDParametre.traiterParametre(vWD_actualiser, 3, false, 1);
			
			((WDSourceDonnees) vWD_sd).setNomSource("");
			
			//vérifier que date_debut est renseignée
			if (vWD_date_debut.opEgal(""))
				{
					
					// Without a start date there is nothing to query, so error 2 is raised and 0
					// returned.
					WDAPIVM.erreurDeclenche(2,
					"Il faut au moins la date de début");
					return new WDEntier(0);
				}
			
			// With no end date, a one-day query runs only when the start date is not cached or a
			// refresh is asked for; otherwise the cached count is returned without touching the
			// database.
			if (vWD_date_fin.opEgal(""))
				{
					
					//si pas encore calculé pour la date de début ou si actualisation demandée
					if ((vWD_tab_presents_seances.get((vWD_date_debut)).getVide()).getBoolean()
					| (vWD_actualiser).getBoolean())
						{
							
							// Setting the end to the start makes the BETWEEN range exactly one day
							// wide.
							vWD_date_fin.setValeur(vWD_date_debut);
							//sinon rien à faire. date_debut est déjà la valeur dans tab_présents_seances
						}
						else
							{
								
								return vWD_tab_presents_seances.get(
								(vWD_date_debut));
							}
				}
			
			//compter les présences par date dans la table EXPRESS_Colombes
			vWD_requete.setValeur("select presence,Count(*)\r\n"
			+"from EXPRESS_Colombes\r\n"
			+"WHERE presence between '%1' and '%2'\r\n"
			+"group by presence");
			// chaineConstruit puts the start and end dates as text in place of %1 and %2, inside
			// the quotes of the BETWEEN clause.
			vWD_requete.setValeur(WDAPIChaine.chaineConstruit(vWD_requete, new String[] {vWD_date_debut.getString(),vWD_date_fin.getString()}));
			
			// A false result raises error 1 with the database error text and returns 0, leaving
			// the cache unchanged.
			vWD_db_result.setValeur(WDAPIHF.hExecuteRequeteSQL(vWD_sd,vWD_requete.getString()));
			if (vWD_db_result.getBoolean()
			== false)
				{
					WDAPIVM.erreurDeclenche(1,
					WDAPIHF.hErreurInfo().getString());
					return new WDEntier(0);
				}
			 
			
			IWDParcours parcours1 = null ;
			try {
				// Each row holds one presence date and its count, read under the name expr1. The
				// count is written into the cache under that date and overwrites any older value.
				parcours1 = WDParcoursFichier.pourTout(vWD_sd,null,true);
				
				
				while (parcours1.testParcours())
				{
					
					vWD_tab_presents_seances.get((vWD_sd.get(("presence")))).setValeur(vWD_sd.get(("expr1")));
				}
			}
			finally {
				// finParcours runs even if a row assignment throws, so the iteration is always
				// closed.
				if (parcours1!=null) {
					parcours1.finParcours();
				}
			}
			
			// Only the start date's count is returned, but every date in the range is cached. A
			// date with no rows keeps an empty entry, so a later call queries it again.
			WDAPIHF.hAnnuleDeclaration(vWD_sd);
			
			return vWD_tab_presents_seances.get(
			(vWD_date_debut));
		}
		finally {
			finExecProcGlobale();
		}
	}
	/**
	 * As with the price overloads, the no-argument form passes an empty start date and ends in
	 * error 2.
	 */
	public static WDObjet fWD_presents_seance() {
		return fWD_presents_seance(new WDDate(""),new WDDate(""),new WDBooleen(false));
	}
	public static WDObjet fWD_presents_seance(WDObjet vWD_date_debut) {
		return fWD_presents_seance(vWD_date_debut,new WDDate(""),new WDBooleen(false));
	}
	public static WDObjet fWD_presents_seance(WDObjet vWD_date_debut,WDObjet vWD_date_fin) {
		return fWD_presents_seance(vWD_date_debut,vWD_date_fin,new WDBooleen(false));
	}
	
	
	
							//ajout d'une ligne dans le journal express_journal
	public static void fWD_wlog(WDObjet vWD_txt,WDObjet vWD_severite)
	{
		// hRaz resets the record buffer first, so values from a previous journal entry are not
		// carried into this one before hAjoute appends it.
		initExecProcGlobale("Wlog");
		try {
			
			vWD_txt = WDParametre.traiterParametre(vWD_txt, 1, false, 16);
			vWD_severite = WDParametre.traiterParametre(vWD_severite, 2, false, 8);
			
			WDAPIHF.hRaz(WDAPIHF.getFichierSansCasseNiAccent(("express_journal")));
			WDAPIHF.getFichierSansCasseNiAccent(("express_journal")).getRubriqueSansCasseNiAccent(("date_heure")).setValeur(WDAPIDate.dateHeureSys());
			WDAPIHF.getFichierSansCasseNiAccent(("express_journal")).getRubriqueSansCasseNiAccent(("application")).setValeur(WDAPIVM.projetInfo());
			WDAPIHF.getFichierSansCasseNiAccent(("express_journal")).getRubriqueSansCasseNiAccent(("commentaire")).setValeur(vWD_txt);
			WDAPIHF.getFichierSansCasseNiAccent(("express_journal")).getRubriqueSansCasseNiAccent(("severite")).setValeur(vWD_severite);
			// nom_machine is set only on Android or its emulator; elsewhere it keeps the value
			// left by the reset.
			if (WDAPIVM.enModeAndroid().getBoolean()
			| WDAPIVM.enModeEmulateurAndroid().getBoolean())
				{
					
					//identifiant de l'appareil Android
					WDAPIHF.getFichierSansCasseNiAccent(("express_journal")).getRubriqueSansCasseNiAccent(("nom_machine")).setValeur(WDAPISys.sysIdentifiant());
				}
			WDAPIHF.getFichierSansCasseNiAccent(("express_journal")).getRubriqueSansCasseNiAccent(("nom_procedure")).setValeur(WDAPIVM.dbgInfo(2,1));
			
			WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent(("express_journal")));
		}
		finally {
			finExecProcGlobale();
		}
	}
	public static void fWD_procGPS()
	{
		initExecProcGlobale("ProcGPS");
		try {
			WDObjet vWD_maposition = new WDInstance(new WDGeoPosition());
			WDObjet vWD_monadresse = new WDInstance(new WDAdresse());
			
			vWD_maposition.setValeur(WDAPIGPS.gpsRecuperePosition(500,
			"Patientez...merci"));
			// A failed position fix is logged at severity 2, and the address lookup is then
			// skipped.
			if (WDObjet.ErreurDetectee.getBoolean()) {
				fWD_wlog(
				new WDChaineU("Pas de position gps avant 5 secondes"),
				new WDEntier(2)
				);
			} else {
				
				fWD_wlog(
				new WDChaineU("Latitude=").opPlus(
				vWD_maposition.getProp(EWDPropriete.PROP_LATITUDE)).opPlus(
				" Longitude=").opPlus(
				vWD_maposition.getProp(EWDPropriete.PROP_LONGITUDE)),
				new WDEntier(1)
				);
				
				// The reverse lookup gets a "latitude,longitude" string built from the position. A
				// failure is logged at severity 2, and success logs the town at severity 1.
				vWD_monadresse.setValeur(WDAPIGeo.geoRecupereAdresse(vWD_maposition.getProp(EWDPropriete.PROP_LATITUDE).opPlus(",").opPlus(vWD_maposition.getProp(EWDPropriete.PROP_LONGITUDE)).getString()));
				
				if (WDObjet.ErreurDetectee.getBoolean()) {
					fWD_wlog(
					new WDChaineU("Echec de la récupération d'adresse"),
					new WDEntier(2)
					);
				} else {
					
					fWD_wlog(
					new WDChaineU("Commune=").opPlus(
					vWD_monadresse.getProp(EWDPropriete.PROP_VILLE)),
					new WDEntier(1)
					);
				}
			}
		}
		finally {
			finExecProcGlobale();
		}
	}
	public static WDObjet fWD_testermaj()
	{
		initExecProcGlobale("testermaj");
		try {
			WDObjet vWD_Date_FTP = new WDDate();
			WDObjet vWD_Date_Local = new WDDate();
			WDObjet vWD_Heure_FTP = new WDHeure();
			WDObjet vWD_Heure_Local = new WDHeure();
			WDObjet vWD_log_txt = new WDChaineU();
			WDObjet vWD_ID_FTP = new WDEntier();
			
			
			vWD_ID_FTP.setValeur(
			WDAPIFtp.ftpConnecte("ftp.cluster023.hosting.ovh.net",
			"utilisateur_ftp",""));
			// A connection result of -1 is logged at severity 3 with the error text, and the
			// procedure returns Erreur.
			if (vWD_ID_FTP.opEgal((-1))) {
				fWD_wlog(
				new WDChaineU("Impossible de se connecter eu serveur ftp\r\n").opPlus(
				WDAPIVM.erreurInfo()),
				new WDEntier(3)
				);
				return new WDChaineU("Erreur");
			}
			// The date and time of the remote package are read in separate calls, and the
			// connection is closed before the local comparison.
			vWD_Date_FTP.setValeur(
			WDAPIFtp.ftpDate(vWD_ID_FTP.getInt(),
			"/Applis/CPAP.apk"));
			vWD_Heure_FTP.setValeur(
			WDAPIFtp.ftpHeure(vWD_ID_FTP.getInt(),
			"/Applis/CPAP.apk"));
			WDAPIFtp.ftpDeconnecte(vWD_ID_FTP.getInt());
			vWD_log_txt.setValeur(new WDChaineU("Timestamp serveur ftp=").opPlus(
			WDAPIDate.dateVersChaine(vWD_Date_FTP)).opPlus(
			" ").opPlus(
			WDAPIDate.heureVersChaine(vWD_Heure_FTP,
			"")));
			
			/* Timestamp de cette application */
			vWD_Date_Local.setValeur(
			WDAPIFichier.fDate(
			GWDPEXPRESS_CPAP.ms_Project.vWD_FicApk.getString()));
			// The local timestamp comes from the file path held in the project's vWD_FicApk.
			vWD_Heure_Local.setValeur(
			WDAPIFichier.fHeure(
			GWDPEXPRESS_CPAP.ms_Project.vWD_FicApk.getString()));
			
			vWD_log_txt.setValeur(vWD_log_txt.opPlus(new WDChaineU("\r\nTimestamp appli=").opPlus(
			WDAPIDate.dateVersChaine(vWD_Date_Local)).opPlus(
			" ").opPlus(
			WDAPIDate.heureVersChaine(vWD_Heure_Local,
			""))));
			// The | and & operators do not short-circuit, and & binds tighter than |, so this
			// reads: the remote date is later, or the dates match and the remote time is later.
			// For example, the same date with 10:00 remote and 09:00 local gives Maj.
			if (vWD_Date_FTP.opSup(vWD_Date_Local)
			| vWD_Date_FTP.opEgal(vWD_Date_Local)
			& vWD_Heure_FTP.opSup(vWD_Heure_Local))
				{
					
					// The status text is appended right after the local time with no separator,
					// then the whole text is logged at severity 1.
					vWD_log_txt.setValeur(vWD_log_txt.opPlus("Application à mettre à jour"));
					fWD_wlog(vWD_log_txt,
					new WDEntier(1));
					return new WDChaineU("Maj");
				}
			vWD_log_txt.setValeur(vWD_log_txt.opPlus("Application à jour"));
			
			
			fWD_wlog(vWD_log_txt,
			new WDEntier(1));
			// Callers receive one of three strings: Erreur, Maj or Ok.
			return new WDChaineU("Ok");
		}
		finally {
			finExecProcGlobale();
		}
	}


}
