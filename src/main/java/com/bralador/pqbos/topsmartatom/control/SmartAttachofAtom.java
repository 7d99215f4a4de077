/*
 * Shows an attachment button that lets a form pick a file, hold its bytes or its path, write those
 * bytes to disk and open the file in another app. State lives in m_nState (0 for none, 1 for
 * attached), m_strTempPath, m_strFileName and the m_arByte cache. setByteValue, setFilePath,
 * setFileName and deleteFile change that state. A click goes through onClickSmartAttach to the
 * file picker, to a menu handled by selectMenu, or to crateFile and showFile. crateFile writes
 * bytes on a worker thread and hands back to a Handler that calls showFile, which builds an
 * ACTION_VIEW intent for startIntent; setContext must be called before any click, since the
 * picker, menu and toasts use that context.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.model.dialog.ProgressLibrary;
import com.bralador.pqbos.script.server.CFuncServer;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topatom.control.signal.FileSelectActivity;
import com.bralador.pqbos.topatom.control.signal.MimeOpener;
import com.bralador.pqbos.topsmartatom.SmartAttach;
import com.bralador.pqbos.topsmartatom.SmartAttachAttrib;
import com.bralador.pqcore.library.StringLib;

import java.io.File;
import java.io.IOException;

/**
 * Extends ImageButton so the whole control is one tappable icon; the TouchControl and ShapeControl
 * hooks at the end do nothing.
 */
public class SmartAttachofAtom extends ImageButton implements TouchControl, ShapeControl {

	/**
	 * Created on first use by getMimeType and reused after that.
	 */
	private MimeOpener m_objMimeMan;

	/**
	 * Row and column from setScrollPosition; both stay -1 until it is called.
	 */
	private int m_nRowIndex = -1;
	private int m_nColIndex = -1;
	/**
	 * 0 means no attachment and 1 means one is attached; click handling, getByteValue, the file
	 * writes and the icon all branch on it.
	 */
	private int m_nState = 0;

	private SmartAttach objAtom;

	/**
	 * Path of the attachment on disk. It starts empty, becomes null after deleteFile or
	 * setByteValue(null), and elsewhere is built by joining m_strSaveDirectory and m_strFileName.
	 */
	public String m_strTempPath = "";
	public boolean m_bReadOnly = false;

	/**
	 * Attachment bytes; null when the attachment is held only as a path, and filled lazily by
	 * getByteValue.
	 */
	public byte[] m_arByte=null;
	private String m_strVarName;
	/**
	 * m_strSaveDirectory is joined to the name with no separator added, so it must end with one,
	 * e.g. "/data/att/" + "a.pdf".
	 */
	public String m_strFileName ="", m_strSaveDirectory="";
	private Context m_objContext;

	/**
	 * Starts with the b_attach icon, the look for no attachment; m_objContext stays null until
	 * setContext, even though a context is passed here.
	 */
	public SmartAttachofAtom(Context context, String strVarName, SmartAttach objAtom) 
	{
		super(context);
		m_strVarName = strVarName;
		this.objAtom = objAtom;

		GraphicLib.setBackgroundDrawable(this, R.drawable.selector_btn_common, R.drawable.selector_btn_promo);
		setScaleType(ImageView.ScaleType.FIT_CENTER);
		setImageResource(R.drawable.b_attach);		
	}

	/**
	 * The cast throws ClassCastException for any other Attrib type; otherwise nothing is applied.
	 */
	public void setLandStyle(Attrib objAttrib) 
	{
		//선언만 해두고 사용안함.
		SmartAttachAttrib  objLocalAttrib = (SmartAttachAttrib)objAttrib;
	}

	private String getMimeType(String extension){
		if(m_objMimeMan == null){
			m_objMimeMan = new MimeOpener();
		}
		return m_objMimeMan.getMimeType(extension);
	}

	public void setContext(android.content.Context objContext) {
		m_objContext = objContext;
	}

	public void setReadOnly(boolean bReadOnly) {
		m_bReadOnly = bReadOnly;
	}	

	public void setScrollPosition(int nRowIndex, int nColIndex) 
	{
		m_nRowIndex = nRowIndex;
		m_nColIndex = nColIndex;
	}
	public int getScrollRowPos(){ return m_nRowIndex; }
	public int getScrollColPos() { return m_nColIndex; }

	public int getM_nState() {
		return m_nState;
	}
	public void setM_nState(int nstate) {
		this.m_nState = nstate;
	}

	public void setSaveDirectory(String strdirectory)
	{
		m_strSaveDirectory=strdirectory;
	}

	/**
	 * A value of 1 opens the attachment and any other value goes to the file picker. Both go
	 * through selectMenu, so with no path and no bytes a toast appears instead of the picker.
	 */
	public void attachOpen(int nattach)
	{
		if(nattach==1) selectMenu(0);
		else selectMenu(2);
	}
	
	/**
	 * In read-only mode a control with no attachment ignores the click. Held bytes are written out
	 * by crateFile before opening, while with no bytes the stored path is opened directly.
	 */
	public void onClickSmartAttach()
	{		
		if(m_nState == 0 )									// 첨부파일 없을때
		{
			// 읽기전용 아닐때 (새파일 추가)
			if(m_bReadOnly == false ) {
				showFileSelectForSave();
			} 

		}else
		{

			if(m_bReadOnly )
			{															// 읽기전용 일때 (첨부파일 열기)
				if(m_arByte != null){
					if(!StringLib.isEmpty(m_strFileName)) {
						crateFile() ;
					}else {
						String strFileName = m_objContext.getText(R.string.str_file_none_to_show).toString();
						Toast.makeText(m_objContext, strFileName, Toast.LENGTH_SHORT).show();
					}    
				}else{
					showFile();
				}
			}
			else
			{													// 읽기전용 아닐때 (메뉴창)
				showMenuPopup();				
			}
		}
	}

	/**
	 * Item order must match selectMenu: index 0 opens, 1 deletes and 2 attaches. The literal
	 * labels are replaced by string resources, and the attach label doubles as the title.
	 */
	public void showMenuPopup()
	{
		AlertDialogEx.Builder builder = new AlertDialogEx.Builder(m_objContext);

		String[] menu_list=new String[]{"파일열기", "파일삭제", "파일첨부"};
		menu_list[0] =m_objContext.getText(R.string.str_OpenFile).toString();
		menu_list[1] =m_objContext.getText(R.string.str_DeleteFile).toString();
		menu_list[2] =m_objContext.getText(R.string.str_AttachFile).toString();
			
		builder.setTitle(menu_list[2]);
		builder.setIcon(R.drawable.icon);
		builder.setItems(menu_list, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				selectMenu(which);
			}
		});
		builder.show();	
			
	}

	/**
	 * The opening check guards every choice, so delete and attach are also blocked when there is
	 * neither a path nor bytes.
	 */
	protected void selectMenu(int which) {

		if(StringLib.isEmpty(m_strTempPath) && m_arByte == null)
		{
			String strFileName = m_objContext.getText(R.string.str_file_none_to_show).toString();
			Toast.makeText(m_objContext, strFileName, Toast.LENGTH_SHORT).show();		
		}else
		{
			// Bytes with no path (after a delete, or bytes given alone) open as a file not there.
			File objFile = new File(StringLib.isEmpty(m_strTempPath) ? "" : m_strTempPath);

			switch(which)
			{
			case 0:// 열기 
				// Paths under scoped storage are checked through DocumentFile and the rest through
				// java.io.File. In both branches a missing file is rewritten from bytes in memory;
				// an existing file, or one with no bytes, goes to showFile, which reports a
				// missing file itself.
				if (FileLib.isScopedStorage(CFuncServer.s_Context, objFile)) {
					DocumentFile documentFile = FileLib.getDocumentFile(CFuncServer.s_Context,objFile, true);
					// A document that cannot be looked up is a file that is not there.
					if((documentFile == null || !documentFile.exists() && !documentFile.isFile()) && m_arByte != null){
						if(!StringLib.isEmpty(m_strFileName)) {
							crateFile() ;
						}else {
							String strFileName = m_objContext.getText(R.string.str_file_none_to_show).toString();
							Toast.makeText(m_objContext, strFileName, Toast.LENGTH_SHORT).show();
						}
					}else {
						showFile();
					}
				} else {
					if(!objFile.exists() && !objFile.isFile() && m_arByte != null)
					{
						if(!StringLib.isEmpty(m_strFileName)) {
							crateFile() ;
						}else {
							String strFileName = m_objContext.getText(R.string.str_file_none_to_show).toString();
							Toast.makeText(m_objContext, strFileName, Toast.LENGTH_SHORT).show();
						}
					}else
					{
						showFile();
					}
				}
				break;
			case 1:// 첨부파일 삭제
				deleteFile();
				break;
			case 2:// 파일 선택창 오픈
				showFileSelectForSave();
				break;
			}
		}		
	}

	/**
	 * The MIME type comes from the text after the last dot, or from the whole path when there is
	 * none; e.g. "report.pdf" gives "pdf".
	 */
	private void showFile()
	{
		String strFilePath = m_strTempPath;
		String strTitle = m_objContext.getText(R.string.str_library_caption).toString();	

		if(StringLib.isEmpty(strFilePath))
		{
			MessageDialog.showMessageDialog(strTitle, m_objContext.getString(R.string.str_fileNot_found), 1013, 1071);
			return;
		}

		String strExtension = strFilePath.substring(strFilePath.lastIndexOf(".")+1); 

		String strType = getMimeType(strExtension);

		// A type without the application prefix gets it when it names hwp, pdf or ms formats, e.g.
		// "pdf" becomes "application/pdf".
		if(strType != null && !strType.contains("application")){
			if(strType.contains("hwp") || strType.contains("pdf") || strType.contains("ms")){
				strType = "application/"+strType;
			}
		}

		if(!StringLib.isEmpty(strType))
		{
			File targetFile = new File(strFilePath);

			if (!targetFile.exists()) {
				MessageDialog.showMessageDialog(strTitle, m_objContext.getString(R.string.str_file_not_existed), 1013,
						1071);
				return;
			}			else{
				Intent intent = new Intent(Intent.ACTION_VIEW);

				if (Build.VERSION_CODES.O > Build.VERSION.SDK_INT) {
					intent.setDataAndType(Uri.fromFile(targetFile), strType);
				} else {
					// FileProvider.getUriForFile needs a provider registered under this authority.
					final String AUTHORITY = m_objContext.getPackageName() + ".fileprovider";
					Uri attachedUri = null;
					if (FileLib.isScopedStorage(m_objContext, targetFile)) {
						attachedUri = FileLib.getFileUri(m_objContext, targetFile, true);
					} else {
						attachedUri = FileProvider.getUriForFile(m_objContext, AUTHORITY, targetFile);
					}
					intent.setDataAndType(attachedUri,m_objContext.getContentResolver().getType(attachedUri));
				}

				// Lets the chosen app read and write the content Uri.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

				startIntent(intent, strExtension);
			}			
		}else
		{
			MessageDialog.showMessageDialog(strTitle, strExtension +" "+ m_objContext.getText(R.string.str_CannotHandleFile).toString(), 1013, 1071);	
		}
	}

	/**
	 * Launches a chooser from MessageDialog.s_objModelContext, not from m_objContext. Any
	 * exception, such as no app for the type, becomes a message naming the extension and asking
	 * the user to install an app.
	 */
	public void startIntent(Intent intent, String strExtension)
	{
		try {
			MessageDialog.s_objModelContext.startActivity(Intent.createChooser(intent, MessageDialog.s_objModelContext.getString(R.string.str_select_app)));
		} catch (Exception e) {
			String strSelectApp = m_objContext.getString(R.string.str_please_install);
			MessageDialog.showMessageDialog(m_objContext.getText(R.string.str_library_caption).toString(),
					strExtension +" "+ strSelectApp, 1013, 1071);	
			e.printStackTrace();
		}
	}

	/**
	 * The result comes back to the Activity with request code 18 and this control's variable name.
	 * m_objContext must be an Activity, or the cast throws.
	 */
	private void showFileSelectForSave()
	{		
		Intent intent = new Intent(m_objContext, FileSelectActivity.class);
		intent.putExtra("SELECT_MODE", "FileSave");
		intent.putExtra("SMART_VAR", m_strVarName);
		intent.putExtra("PROJECT_NAME", objAtom.getDocument().getProjectName());
		((Activity)m_objContext).startActivityForResult(intent,18);
	}

	/**
	 * Codes other than 0 and 1 leave the image unchanged.
	 */
	public void setIconState(int ncode) 
	{
		if(ncode==0)setImageResource(R.drawable.b_attach);
		else if(1==ncode) setImageResource(R.drawable.selector_btn_attach);
	}	

	/**
	 * Script event 1511 fires on every call, including clearing, and its after-action runs only
	 * when executeScriptAction does not return -1. Set the file name first, because an immediate
	 * write to the save directory uses m_strFileName as it stands.
	 */
	public void setByteValue(byte[] bytevalue)
	{		
		m_arByte = bytevalue;		
		
		if(m_arByte != null)
		{ 
			m_nState = 1; 
			//save디렉토리가 있으면 바로 파일 만든다.
			if(!StringLib.isEmpty(m_strSaveDirectory))
			{			
				directorycrateFile();
			}
		}
		else
		{ 	
			// Clearing forgets the path and name but touches no file on disk.
			m_nState = 0; 
			m_strTempPath=null;
			m_strFileName ="";
		}

		setIconState(m_nState);

		//setByteValue로 값을 쓰거나 바꿀시 이벤트에 연결
		if(-1 != objAtom.getDocument().executeScriptAction(objAtom.getScriptIndex(), 1511, null, true))
		{
			objAtom.getDocument().executeScriptAfterAction(objAtom.getScriptIndex(), 1511, null);
		}
	}

	//save디렉토리에 파일 저장, setbytevalue에서 사용 
	public void directorycrateFile() 
	{
		// A name with a ".." segment is not written, and m_strTempPath is left as it was.
		if (hasParentSegment(m_strFileName)) {
			return;
		}
		m_strTempPath = m_strSaveDirectory+m_strFileName;		

		try {					

			File objFile = new File(m_strTempPath);

			//최초 생성때는 파일이 없으므로 파일이 없으면 생성
			if (!objFile.exists() )
			{
				objFile.createNewFile();
			}

			FileLib.writeFile(objFile, m_arByte);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must be called on a thread with a Looper, such as the UI thread, because the Handler binds
	 * to the caller's looper. The worker writes the bytes and the Handler then opens or reports on
	 * that thread; with no bytes the worker sends nothing.
	 */
	public void crateFile()
	{
		ProgressLibrary.showProgressBar(m_objContext);
		final Handler handler = new Handler()
		{

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(1 == msg.what)
				{
					// Resolves the stored path against the project before opening it.
					m_strTempPath = FileLib.getRealFilepath(m_strTempPath,objAtom.getProjectName());
					showFile();
				}
				else if(2 == msg.what )
				{
					MessageDialog.showMessageDialog(m_objContext.getText(R.string.str_library_caption).toString(), m_objContext.getString(R.string.str_fileNot_make), 1013, 1071);
				}else
				{
					MessageDialog.showMessageDialog(m_objContext.getText(R.string.str_library_caption).toString(), m_objContext.getText(R.string.str_file_make_error).toString(), 1013, 1071);
				}
			}
		} ;
		Thread thread = new Thread()
		{
			@Override
			public void run() {
				// Runs on a worker thread and reports through the handler: 1 means written, 2
				// means a name with a ".." segment, an IOException or no DocumentFile from either
				// lookup.
				if(m_arByte != null)
				{
					if(hasParentSegment(m_strFileName))
					{
						handler.sendEmptyMessage(2);
						return;
					}
					if(StringLib.isEmpty(m_strSaveDirectory))
					{
						// A name that is only an extension gets a base name, e.g. ".pdf" becomes
						// "<temp>/smartattach.pdf".
						if(m_strFileName.startsWith(".")){
							m_strTempPath = FileLib.getTempPath()+"/smartattach" + m_strFileName;
						}else{
							m_strTempPath = FileLib.getTempPath()+"/" + m_strFileName;
						}
					}else
					{
						m_strTempPath = m_strSaveDirectory+m_strFileName;
					}
					
					try {					
	
						File targetFile = new File(m_strTempPath);
						if (FileLib.isScopedStorage(CFuncServer.s_Context, targetFile)) {
							DocumentFile documentFile = FileLib.getDocumentFile(CFuncServer.s_Context,targetFile, true);
							if(documentFile == null){
								documentFile = FileLib.getDocumentFile(CFuncServer.s_Context,targetFile, false);
								if(documentFile == null){
									handler.sendEmptyMessage(2);
									return ;
								}
							}
							if (!documentFile.exists() ){
								documentFile.createFile("*/*",targetFile.getName());
							}
						} else {
							//set byte Value에 마찬가지로 최초 생성때는 파일이 없으므로 arBites가 있으면 무조건 생성
							if (!targetFile.exists() || (1 != m_nState))
							{
								targetFile.createNewFile();
							}
						}
						FileLib.writeFile(targetFile, m_arByte);
						handler.sendEmptyMessage(1);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(2);
					}
				}
			}
		} ;
		thread.start();
		
	}

	/**
	 * Runs on the calling thread. getByteValue first loads the bytes from the current path if only
	 * a path is held; they are then written to path, which becomes m_strTempPath, and script event
	 * 98 fires. If neither DocumentFile lookup succeeds, it returns with no message and leaves the
	 * path unchanged.
	 */
	public void crateFile(String path)
	{
		getByteValue();

		if(m_arByte != null)
		{
			try {

				Log.i("crateFile",path);
				File targetFile = new File(path);
				if (FileLib.isScopedStorage(CFuncServer.s_Context, targetFile)) {
					DocumentFile documentFile = FileLib.getDocumentFile(CFuncServer.s_Context,targetFile, true);
					if(documentFile == null){
						documentFile = FileLib.getDocumentFile(CFuncServer.s_Context,targetFile, false);
						if(documentFile == null){
							return ;
						}
					}
					if (!documentFile.exists() ){
						documentFile.createFile("*/*",targetFile.getName());
					}
				} else {
					//set byte Value에 마찬가지로 최초 생성때는 파일이 없으므로 arBites가 있으면 무조건 생성
					if (!targetFile.exists() || (1 != m_nState))
					{
						targetFile.createNewFile();
					}
				}
				m_strTempPath = path;

				FileLib.writeFile(targetFile, m_arByte);
				
				if(objAtom != null && objAtom.getDocument() != null)	{
					objAtom.getDocument().executeScriptAction(objAtom.getScriptIndex(), 98, new String[]{"strValue"}, true);
				}
			} catch (IOException e) {
				
				MessageDialog.showMessageDialog(m_objContext.getText(R.string.str_library_caption).toString() 
						, m_objContext.getText(R.string.str_file_make_error).toString()
						, 1013, 1071);

			}
		}else
		{
			MessageDialog.showMessageDialog(m_objContext.getText(R.string.str_library_caption).toString() 
					, m_objContext.getText(R.string.str_file_make_error).toString(), 1013, 1071);
		}
		
	}

	/**
	 * Reads the file once and caches it in m_arByte, so later calls return the cached array even
	 * if the file changes. Returns null with no attachment or when the file is not found; under
	 * scoped storage only a null DocumentFile counts as not found.
	 */
	public byte[] getByteValue() 
	{		
		if(m_nState == 0 || m_strTempPath == null)
		{
			return null;
		}else if(m_arByte != null)
		{
			return m_arByte;
		}else
		{
			String strFilePath=FileLib.getRealFilepath(m_strTempPath,objAtom.getProjectName());
			File objFile = new File(strFilePath);
			if (FileLib.isScopedStorage(CFuncServer.s_Context, objFile)) {
				DocumentFile documentFile = FileLib.getDocumentFile(CFuncServer.s_Context,objFile, true);
				if(documentFile == null){
					return null;
				}
			} else {
				// A state other than 1 also gives null here.
				if(!objFile.exists() || (1 != m_nState))
				{
					return null;
				}
			}

			m_arByte = FileLib.getByteArray(objFile);

			return m_arByte;
		}

	}

	/**
	 * Hands the string to the atom's setValueStringImage; getValue always returns null.
	 */
	@Override
	public void setValue(String strValue)
	{
		objAtom.setValueStringImage(strValue, false);
	}	

	@Override
	public String getValue()
	{
		return null;		
	}	

	public void hideSoftInputWindow() {}	
	

	/**
	 * Switches to an attachment held only as a path, dropping the bytes so getByteValue rereads
	 * the file. The name comes from File.getName; if that is empty and the path has a dot, it
	 * falls back to the text after the last slash, or else after the last dot.
	 */
	public void setFilePath(String path) {
		m_arByte = null;
		m_strTempPath = path;
		m_nState = 1;
		setIconState(1);
		try {
			m_strFileName = new File(path).getName();
		}catch (Exception e){
			m_strFileName = "";
		}

		if(m_strFileName.isEmpty() && path.lastIndexOf(".") > -1){
			if(path.lastIndexOf("/") > -1){
				m_strFileName = path.substring(path.lastIndexOf("/")+1);
			}else {
				m_strFileName = path.substring(path.lastIndexOf(".")+1);
			}
		}
		
		// Fires script event 98, as crateFile(String) does.
		if(objAtom != null && objAtom.getDocument() != null) {
			objAtom.getDocument().executeScriptAction(objAtom.getScriptIndex(), 98, new String[]{"strValue"}, true);
		}
	}

	/**
	 * Forgets the attachment in memory only; no file is removed from disk.
	 */
	public void deleteFile()
	{  
		m_strTempPath =null;
		m_nState = 0;
		setIconState(0);
		m_strFileName="";
		if(m_arByte != null) {
			m_arByte = null;
		}
	}

	/**
	 * A null or empty name leaves m_strTempPath as it was. Otherwise the path is rebuilt from the
	 * save directory, e.g. "" + "a.pdf" gives the relative "a.pdf" when no directory is set.
	 */
	public void setFileName(String strfilename)
	{  
		m_strFileName=strfilename;
		if(strfilename != null && !strfilename.isEmpty())
			m_strTempPath =m_strSaveDirectory+m_strFileName;
	}

	public String getFilePath()
	{  
		return m_strTempPath ;
	}

	public String getFileName()
	{  
		return m_strFileName ;
	}

	/**
	 * Splits on both slash and backslash and looks for a part that is exactly "..". "a/../b"
	 * matches, "a..b" does not, and null gives false.
	 */
	private static boolean hasParentSegment(String strName)
	{
		if (strName == null) {
			return false;
		}
		for (String strPart : strName.split("[/\\\\]")) {
			if ("..".equals(strPart)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * The interface hooks for drawing and scrolling do nothing for this control.
	 */
	@Override
	public void resetBackgroundResource(Rect rcViewRange) 
	{}

	@Override
	public void setScrollRect(Rect rectScroll) 
	{}
	@Override
	public void onDrawReport(Paint paint, Canvas canvas, Rect rcViewRange)
	{}
}
