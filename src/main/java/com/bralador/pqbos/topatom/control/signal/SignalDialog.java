/*
 * Shows a tabbed dialog of document items for one signal and acts on what the user picks in it.
 * showDialog inflates the layout, builds five tabs whose lists come from SignalTabFactory, and
 * shows the dialog; the factories call back into executeItemClick, checkDeleteModify and the open
 * or add methods. Those callbacks read m_objTabHost and m_objDialog, so showDialog must run first.
 * They use the current tab index as the index of the SignalofAtom item array to change. Edits and
 * deletes change the items held by SignalofAtom and then close the dialog; file, camera and
 * gallery actions close it and start an activity for a result.
 */
package com.bralador.pqbos.topatom.control.signal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.bralador.pqbos.R;
import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.phone.camera.CameraActivity;
import com.bralador.pqbos.topatom.control.SignalofAtom;
import com.bralador.pqbos.topatom.utils.LayoutUtils;
import com.bralador.pqcore.library.StringLib;

import java.io.File;
import java.io.IOException;

public class SignalDialog {

	/**
	 * Set by initTab; its current tab index selects the item array for added URLs, for camera or
	 * gallery images and for file selection.
	 */
	private TabHost			m_objTabHost;
	Context 				m_objContext;
	
	/**
	 * Only passed on, joined with the current tab index, in the SIGNAL_INFO extra of
	 * openFileSelect.
	 */
	private String			m_strSignalVar;
	private SignalofAtom	m_objSignalView;

	private View			m_entryView;
	private AlertDialogEx	m_objDialog;
	/**
	 * Created on first use by getMimeType and reused afterwards.
	 */
	private MimeOpener		m_objMimeMan;

	public SignalDialog(Context objContext, SignalofAtom objSignalView, String strSignalVar)
	{
		this.m_objContext = objContext;
		this.m_objSignalView = objSignalView;
		this.m_strSignalVar = strSignalVar;
	}

	private void initSignalDialog(Context objContext)
	{
		LayoutInflater objInflater = LayoutInflater.from(objContext);
		m_entryView = objInflater.inflate(R.layout.signal_dialog, null);

		// initTab looks up the tab host inside m_entryView, so the inflate must come first.
		initTab();
	}

	private void createSignalDialog(Context objContext)
	{
		AlertDialogEx.Builder objAlertBuilder = new AlertDialogEx.Builder(objContext);
		objAlertBuilder.setView(m_entryView);
		objAlertBuilder.setIcon(R.drawable.app_icon);
		objAlertBuilder.setTitle(m_objContext.getText(R.string.document_dialog_title).toString());

		m_objDialog = objAlertBuilder.show();
		m_objDialog.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Each call inflates a fresh view and builds a fresh dialog, replacing the tab host and dialog
	 * held from any earlier call; createSignalDialog needs m_entryView, so the init step comes
	 * first.
	 */
	public void showDialog(Context objContext)
	{
		initSignalDialog(objContext);
		createSignalDialog(objContext);
	}
	
	private void initTab()
	{
		TabHost objTabHost = (TabHost) m_entryView.findViewById(R.id.tabhost);
		objTabHost.setup();

		String strTitle1 = m_objContext.getText(R.string.image_title).toString();
		String strTitle2 = m_objContext.getText(R.string.TEPCO_title).toString();
		String strTitle3 = m_objContext.getText(R.string.JOAC_title).toString();
		String strTitle4 = m_objContext.getText(R.string.JAT_title).toString();
		String strTitle5 = m_objContext.getText(R.string.JOB_title).toString();

		// Tabs are added in order 0 to 4 and tab i lists getItemArray(i), so getCurrentTab later
		// doubles as an index into those arrays; reordering the tabs would break that match.
		TabSpec objSpec1 = objTabHost.newTabSpec("doc_tab1");
		objSpec1.setIndicator("  " + strTitle1 + "  ", m_objContext.getResources().getDrawable(R.drawable.menu_image));
		objSpec1.setContent(new SignalTabFactory(m_objContext, m_objSignalView.getItemArray(0), this));
		objTabHost.addTab(objSpec1);

		TabSpec objSpec2 = objTabHost.newTabSpec("doc_tab2");
		objSpec2.setIndicator("  " + strTitle2 + "  ", m_objContext.getResources().getDrawable(R.drawable.menu_tepco));
		objSpec2.setContent(new SignalTabFactory(m_objContext, m_objSignalView.getItemArray(1), this));
		objTabHost.addTab(objSpec2);

		TabSpec objSpec3 = objTabHost.newTabSpec("doc_tab3");
		objSpec3.setIndicator("  " + strTitle3 + "  ", m_objContext.getResources().getDrawable(R.drawable.menu_joac));
		objSpec3.setContent(new SignalTabFactory(m_objContext, m_objSignalView.getItemArray(2), this));
		objTabHost.addTab(objSpec3);

		TabSpec objSpec4 = objTabHost.newTabSpec("doc_tab4");
		objSpec4.setIndicator("  " + strTitle4 + "  ", m_objContext.getResources().getDrawable(R.drawable.menu_jat));
		objSpec4.setContent(new SignalTabFactory(m_objContext, m_objSignalView.getItemArray(3), this));
		objTabHost.addTab(objSpec4);

		TabSpec objSpec5 = objTabHost.newTabSpec("doc_tab5");
		objSpec5.setIndicator("  " + strTitle5 + "  ", m_objContext.getResources().getDrawable(R.drawable.menu_job));
		objSpec5.setContent(new SignalTabFactory(m_objContext, m_objSignalView.getItemArray(4), this));
		objTabHost.addTab(objSpec5);

		m_objTabHost = objTabHost;
	}
	
	/**
	 * Closes the dialog rather than rebuilding the tabs; changed lists only show once showDialog
	 * builds the tab content again.
	 */
	private void resetTabContent()
	{
		m_objDialog.dismiss();
	}

	/**
	 * Operation type 0 always goes to executeDownload, whatever the data type. Other operation
	 * types open the local copy by data type: 1 in ImageViewActivity, 2 in an outside app chosen
	 * by MIME type, 3 as a web URL. A missing file or any other data type does nothing.
	 */
	public void executeItemClick(DocumentDataItem objItem)
	{
		int iOper = objItem.getOperationType();
		int iType = objItem.getDataType();

		if(iOper == 0){
			executeDownload(objItem);
		}
		else if(iType == 1){
			String strFile = objItem.getFilePath();
			File objFile = new File(strFile);
			if(objFile.exists()){
				Intent objIntent = new Intent(m_objContext, ImageViewActivity.class);
				objIntent.putExtra("FILE_SAVE_MODE", false);
				objIntent.putExtra("SELECT_MODE", false);
				objIntent.putExtra("DELETE_MODE", false);
				objIntent.putExtra("FILE_PATH", strFile);
				m_objContext.startActivity(objIntent);
			}
		}
		else if(iType == 2){
			String strFile = objItem.getFilePath();
			File objFile = new File(strFile);
			if(objFile.exists()) openFileExt(objFile, strFile);
		}
		else if(iType == 3){
			String strUrl = objItem.getWebUrl();
			openWebUrl(strUrl);
		}
	}

	public void executeDownload(DocumentDataItem objItem)
	{
		int iType = objItem.getDataType();

		// Quotes in the code are doubled so the value stays inside the SQL literal
		String strCode = String.valueOf(objItem.getCode()).replace("'", "''");
		String strQuery = "S_CODE = '" + strCode + "'";
		strQuery += " AND S_DATA_SERI = " + objItem.getSerial();

		byte[] bData = m_objSignalView.getAction().executeDownload(strQuery);

		// The file name is read after the download call; an empty name ends here even when data
		// came back.
		String strFileName = m_objSignalView.getAction().getFileName();
		if(StringLib.isEmpty(strFileName)) return;

		// The extension keeps everything from the first dot, e.g. "spec.pdf" with subject "Manual"
		// gives ".pdf" and strTitle "Manual.pdf", while "a.b.pdf" gives ".b.pdf" and a name
		// without a dot gives "".
		int iExt = strFileName.indexOf(".");
		String strExt = iExt >= 0 ? strFileName.substring(iExt) : "";

		String strTitle = objItem.getSubject() + strExt;

		if(bData != null)
		{
			// Type 1 is written under the server file name into the temp directory and shown in
			// GalleryViewActivity by its canonical path; any IO failure returns without showing
			// anything.
			if(1 == iType)
			{								
				File objFile = new File(FileLib.getTempPath(), strFileName);
				String strFile;
				try {
					// The boolean result of createNewFile is ignored, so a file of that name that
					// already exists is not treated as an error.
					objFile.createNewFile();
					FileLib.writeFile(objFile, bData);
				}
				catch (IOException e){return;}
				try {strFile = objFile.getCanonicalPath();}
				catch(IOException e){return;}

				Intent objIntent = new Intent(m_objContext, GalleryViewActivity.class);
				objIntent.putExtra("FILE_PATH", strFile);
				m_objContext.startActivity(objIntent);
			}
			else if(2 == iType)
			{
				// Type 2 is saved under the subject plus extension in a download folder below the
				// deploy path, yet the MIME type is taken from the server file name.
				String strPath = FileLib.getDeployPath() + "/download";
				
				File objFile = null;
				boolean bSaveSuc = true;

				try 
				{		
					File objDir = new File(strPath);
					if(objDir.exists() == false) objDir.mkdirs();
					
					objFile = new File(objDir, strTitle);
					objFile.createNewFile();
					FileLib.writeFile(objFile, bData);
				}
				catch (IOException e) {bSaveSuc = false;}

				if(bSaveSuc && objFile != null)
				{
					openFileExt(objFile, strFileName);
				}
			}
			else if(3 == iType)
			{
				// Type 3 data is the URL itself, decoded with the platform default charset.
				String strUrl = new String(bData);
				openWebUrl(strUrl);
			}
		}
	}

	/**
	 * m_objContext must be an Activity. No known MIME type, or no app able to view the file, means
	 * nothing happens; a name without a dot makes lastIndexOf return -1, so the whole name is
	 * looked up as the extension.
	 */
	private void openFileExt(File objFile, String strFileName)
	{
		int iIndex = strFileName.lastIndexOf(".");
		String strExt = strFileName.substring(iIndex + 1);
		String strMime = getMimeType(strExt);

		if(strMime != null)
		{
			Intent objIntent = new Intent();
			objIntent.setAction(Intent.ACTION_VIEW);
			objIntent.setDataAndType(Uri.fromFile(objFile), strMime);
			try{((Activity)m_objContext).startActivity(objIntent);}
			catch(ActivityNotFoundException e){}
		}
	}

	private String getMimeType(String strExt)
	{
		if(m_objMimeMan == null) m_objMimeMan = new MimeOpener();
		return m_objMimeMan.getMimeType(strExt);
	}

	/**
	 * SIGNAL_INFO joins the signal variable and tab index with "$", e.g. "sig$1" for tab 1, and
	 * the host activity gets request code 10 with the result. m_objContext must be an Activity
	 * here and in every other startActivityForResult call below.
	 */
	public void openFileSelect(String strMode)
	{
		Intent objIntent = new Intent(m_objContext, FileSelectActivity.class);
		objIntent.putExtra("SELECT_MODE", strMode);
		objIntent.putExtra("SIGNAL_INFO", m_strSignalVar + "$" + m_objTabHost.getCurrentTab());
		m_objDialog.dismiss();

		Activity objActivity = (Activity)m_objContext;
		objActivity.startActivityForResult(objIntent, 10);
	}

	/**
	 * One dialog serves both actions: the positive button saves the edited subject and the
	 * negative one deletes the item.
	 */
	public void checkDeleteModify(final DocumentDataItem objItem)
	{
		String strText = m_objContext.getText(R.string.delete_dialog_msg).toString();

		AlertDialogEx.Builder objBuilder = new AlertDialogEx.Builder(m_objContext);
		objBuilder.setTitle("Operation");
		objBuilder.setMessage(strText);

		final EditText objEditSubject = new EditText(m_objContext);
		objEditSubject.setWidth(400);
		objEditSubject.setText(objItem.getSubject());
		objBuilder.setView(objEditSubject);

		objBuilder.setPositiveButton(2131690647, 
				new DialogInterface.OnClickListener() {				
					@Override
					public void onClick(DialogInterface objDialog, int iPos) {
						objDialog.dismiss();
						String strSubject = objEditSubject.getText().toString();
						modifyItem(objItem, strSubject);
					}
				});

		objBuilder.setNegativeButton(2131690638, 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface objDialog, int iPos) {
						objDialog.dismiss();
						deleteItem(objItem);
					}
				});
		objBuilder.show();
	}

	/**
	 * The array is picked by getDocType, not by the current tab. Operation 1 items are only
	 * dropped from their tab list; operation 0 items are marked 3 and also kept in getDeleteItems.
	 * Items with other codes stay in the list, but the dialog is still closed.
	 */
	private void deleteItem(DocumentDataItem objItem)
	{	
		int iOper = objItem.getOperationType();
		
		if(1 == iOper){
			int iType = objItem.getDocType();
			m_objSignalView.getItemArray(iType).remove(objItem);
		}
		else if(iOper == 0){
			objItem.setOperationType(3);
			m_objSignalView.getDeleteItems().add(objItem);
			int iType = objItem.getDocType();
			m_objSignalView.getItemArray(iType).remove(objItem);
		}

		resetTabContent();
	}

	/**
	 * Only operation 0 is changed, to 2; other codes such as 1 keep theirs while the subject
	 * changes.
	 */
	private void modifyItem(DocumentDataItem objItem, String strSubject)
	{
		objItem.setSubject(strSubject);
		
		int iOper = objItem.getOperationType();
		if(iOper == 0) objItem.setOperationType(2);
		
		resetTabContent();
	}

	/**
	 * The tab dialog is closed before the URL dialog shows, and the tab index is read only when OK
	 * is pressed; m_objTabHost still holds the last selected tab because the field is not cleared.
	 * Cancel adds nothing.
	 */
	public void addWebUrl()
	{
		AlertDialogEx.Builder objBuilder = new AlertDialogEx.Builder(m_objContext);
		objBuilder.setIcon(R.drawable.app_icon);
		objBuilder.setTitle(m_objContext.getText(R.string.url_dialog_title).toString());
		objBuilder.setMessage(m_objContext.getText(R.string.url_dialog_msg).toString());

		LinearLayout objLayout = new LinearLayout(m_objContext);
		objLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutUtils.Layout.WidthFill_HeightWrap.applyViewGroupParams(objLayout);

		final EditText objSubject = new EditText(m_objContext);
		objSubject.setText(m_objContext.getText(R.string.default_web_subject).toString());
		objLayout.addView(objSubject);

		final EditText objEdit = new EditText(m_objContext);
		objEdit.setText("http://");
		objLayout.addView(objEdit);

		objBuilder.setView(objLayout);

		objBuilder.setPositiveButton(2131690647, 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface objDialog, int iPos) 
					{
						m_objSignalView.addUrl(objEdit.getText().toString(),
								objSubject.getText().toString(), 
								m_objTabHost.getCurrentTab());
					}
				});

		objBuilder.setNegativeButton(2131690638, 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface objDialog, int iPos) 
					{
					}				
				});							

		m_objDialog.dismiss();

		objBuilder.show();
	}

	private void openWebUrl(String strUrl)
	{
		Intent objIntent = new Intent(m_objContext, WebViewActivity.class);
		objIntent.putExtra("WEBVIEW_URL", strUrl);
		m_objContext.startActivity(objIntent);
	}

	/**
	 * The current tab is recorded with event code 2 before the dialog closes; the result comes
	 * back to the activity with request code 13.
	 */
	public void openCameraActivity()
	{
		m_objSignalView.setAddEventInfo(m_objTabHost.getCurrentTab(), 2);
		
		m_objDialog.dismiss();
		
		Intent objIntent = new Intent(m_objContext, CameraActivity.class);
		Activity objActivity = (Activity)m_objContext;		
		objActivity.startActivityForResult(objIntent, 13);
	}
	
	/**
	 * An empty temp.jpg in the temp dir is created for the capture app to write into through
	 * EXTRA_OUTPUT; if it cannot be created the method returns before closing the dialog, with the
	 * add event info already set. The result uses request code 15.
	 */
	public void openCamera()
	{
		m_objSignalView.setAddEventInfo(m_objTabHost.getCurrentTab(), 2);
		
		File objFile = new File(FileLib.getTempDir(), "temp.jpg");
		try{objFile.createNewFile();}
		catch (IOException ex){return;}

		Intent objIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		objIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(objFile));

		m_objDialog.dismiss();	

		Activity objActivity = (Activity)m_objContext;		
		objActivity.startActivityForResult(objIntent, 15);
	}

	/**
	 * Lets any app that offers image content pick one; the result uses request code 16.
	 */
	public void openGallery()
	{
		m_objSignalView.setAddEventInfo(m_objTabHost.getCurrentTab(), 2);

		Intent objIntent = new Intent(Intent.ACTION_GET_CONTENT);
		objIntent.setType("image/*");	

		m_objDialog.dismiss();

		Activity objActivity = (Activity)m_objContext;		
		objActivity.startActivityForResult(objIntent, 16);
	}
}
