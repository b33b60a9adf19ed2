/*
 * Names the task kinds that callbacks such as ILibraryTask.onPreExecute receive.
 */
package com.norvelix.wayangforce.listener;

public enum ETask {
	Register,
	Login,     
	RefreshLibrary, 
	Balance, 
	Session,
	HidingBook,
	Buy,
	TopUp,
	ValidateWFFile,
	Library,
	ClearLibrary,
	NotDefined,
	RestoreLibrary
}
