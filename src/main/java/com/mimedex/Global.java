package com.mimedex;

public class Global {
	// ListValue Language
	public static String ListValueLanguage = "Deutsch";
	// Detailnumber for AddBirdDetailTextActivity
	public static String addbirddetail_whichdetailnumber = "";
	// Delete the actual map and reload it
	public static String addbirdreloadmap = "no";
	// Whether a new picture has been taken
	public static String addbird_newpicistaken = "no";
	// Extra text, when going to BirderSMS
	public static String sendtobirdersms_extraGPSText = "";
	// Save BirderSMSValue ListView DayList
	public static String DayListValueisBirderSMSValue = "false";
	// APKSavePath
	public static String APKSavePath = "MimeDex";
	// SearchInAllSpeciesGroups per Default deactivated
	public static String SearchInAllSpeciesGroups = "false";
	// Edit Msg
	public static String EditMsg = "";
	// Msg-ID if Edit
	public static String MsgID = "";
	public static String WhichApp = "s";
	public static int IsGebaeudeValue = 0;
	// MainActivityOnResume
	public static int MainActivityOnResume = 0;
	// Date while picking in Daylist
	public static String DaylistWorkDateYMDPoint = "";
	public static String DaylistWorkDateYMDMinus = "";
	public static String DaylistWorkDateDMYPoint = "";
	// Species data for the BirdInfo-Site
	public static String BirdInfoArt = "";
	public static String BirdInfoFamilie = "";
	public static String BirdInfoGattung = "";
	public static String BirdInfoTaxon = "";
	public static String BirdInfoNameD = "";
	public static String BirdInfoNameE = "";
	public static String InfoOpenedFromArtList = "";
	public static String SpeciesArtForInfo = "";
	public static String SpeciesArtIDForInfo = "";
	public static String SpeciesArtListForInfo = "";
	// Detail values for up to four details
	public static String BirdDetailage0 = "";
	public static String BirdDetailageid0 = "";
	public static String BirdDetailgenus0 = "";
	public static String BirdDetailgenusid0 = "";
	public static String BirdDetailwhat0 = "";
	public static String BirdDetailwhatid0 = "";
	public static String BirdDetailTotfund0 = "";
	public static String BirdDetailage1 = "";
	public static String BirdDetailageid1 = "";
	public static String BirdDetailgenus1 = "";
	public static String BirdDetailgenusid1 = "";
	public static String BirdDetailwhat1 = "";
	public static String BirdDetailwhatid1 = "";
	public static String BirdDetailTotfund1 = "";
	public static String BirdDetailage2 = "";
	public static String BirdDetailageid2 = "";
	public static String BirdDetailgenus2 = "";
	public static String BirdDetailgenusid2 = "";
	public static String BirdDetailwhat2 = "";
	public static String BirdDetailwhatid2 = "";
	public static String BirdDetailTotfund2 = "";
	public static String BirdDetailage3 = "";
	public static String BirdDetailageid3 = "";
	public static String BirdDetailgenus3 = "";
	public static String BirdDetailgenusid3 = "";
	public static String BirdDetailwhat3 = "";
	public static String BirdDetailwhatid3 = "";
	public static String BirdDetailTotfund3 = "";
	public static String SendBirderSMSCase = "";
	// Revision date
	public static String APKRevisionDate = "Rev. 09.04.2019 © Example Software";
	// Database-Version
	public static int GlobAktDBVersion = 0;
	public static String AddSpeciesShowValueFromTextWatcher = "";
}
