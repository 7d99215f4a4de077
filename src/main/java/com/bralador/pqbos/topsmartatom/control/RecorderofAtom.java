/*
 * Shows an image button that records audio to a WAV file and moves through three states kept in
 * m_nState: idle (0), recording (1) and recorded (2). The click handler installed by
 * setEventListener first checks permission code 5 on Android M and above. It then starts
 * recording, stops it, or opens a playback dialog, depending on the current state, and refreshes
 * the icon to match. The recorded audio can also be read and written as bytes through getByteValue
 * and setByteValue, which go through the same temp file path in m_strTempPath. So every operation
 * shares that path and the state value.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;

import com.bralador.pqbos.R;
import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.library.PermissionLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topsmartatom.RecorderAttrib;

import java.io.File;
import java.io.IOException;

public class RecorderofAtom extends ImageButton implements TouchControl, ShapeControl {

	/**
	 * Only openPlayer reads this context, to build the playback dialog; it stays null until
	 * setContext is called.
	 */
	private Context m_objContext;
	private int m_nRowIndex = -1;
	private int m_nColIndex = -1;
	
	//Audio
	private ExtAudioRecorder m_objExtAudioRecorder;
	/**
	 * Transitions: doRecording moves 0 to 1 only after the recorder starts, and stopRecording
	 * moves 1 to 2. openPlayer (when no file is found) and deleteFile return it to 0, while
	 * setFilePath and a successful setByteValue jump straight to 2.
	 */
	private int m_nState = 0; //0: idle, 1: recording, 2: recorded
	private String m_strTempPath = "";
	/**
	 * Passed to ExtAudioRecorder.getInstanse on each recording; it stays 0 until setLandStyle
	 * supplies the value from a RecorderAttrib.
	 */
	private int m_nRecordQuality = 0;
	private Atom objAtom;
	
	public interface OnAtomExcuteListenr {
		public void onAtomExcute();
	}
	
	private OnAtomExcuteListenr mAtomExcuteListener;
	
	public RecorderofAtom(Context objContext, Atom objAtom) {
		super(objContext);
		mContext = objContext;
		this.objAtom = objAtom;
		
		GraphicLib.setBackgroundDrawable(this, R.drawable.atom_speakeraidamsg, R.drawable.border_leftdown_dynamic);
		
		this.setScaleType(ScaleType.FIT_CENTER);//FIT_CENTER
		
		setImageResource(R.drawable.pronunciation_play);
		// Asking at construction lets the user grant the permission before the first click; the
		// click handler checks it again anyway.
		getPermmission();
	}
	
	public void setLandStyle(Attrib objAttrib) {

		m_nRecordQuality = ((RecorderAttrib)objAttrib).getRecordQuality();
	}
	
	/**
	 * openPlayer builds its dialog from this context, so it must be set before the button reaches
	 * state 2 and is clicked.
	 */
	public void setContext(Context objContext) {//지금위치의 Context 아닌.. 상위의 Context를 설정한다.
		m_objContext = objContext;
	}
	
	public void setScrollPosition(int nRowIndex, int nColIndex) {
		m_nRowIndex = nRowIndex;
		m_nColIndex = nColIndex;
	}
	
	public int getScrollRowPos() {
		return m_nRowIndex;
	}
	
	public int getScrollColPos() {
		return m_nColIndex;
	}
	
	public void setScrollRect(Rect rcScroll) {}
	
	public void hideSoftInputWindow() {}
	
	public void resetBackgroundResource(Rect rcView) {}
	
	public void onDrawReport(Paint objPaint, Canvas objCanvas, Rect rcView) {}
	
	public void setValue(String value) {}
	
	public String getValue() {
		return null;
	}
	
	public void getPermmission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			boolean bResult = PermissionLib.CheckPermission(5, mContext);
			if (bResult == false)			
				PermissionLib.GetPermission(5, mContext);								
		}
	}
	
	/**
	 * Holds the constructor's context and is used for the permission checks, separate from
	 * m_objContext above.
	 */
	private Context mContext;	
	//Audio
	public void setEventListener() {
		setOnClickListener(new View.OnClickListener() { 
			@Override
	        public void onClick(View arg0) { 
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					boolean bResult = PermissionLib.CheckPermission(5, mContext);
					// Returns without touching the state, so after granting the permission the
					// user has to click again to actually start recording.
					if (bResult == false)	 {
						PermissionLib.GetPermission(5, mContext);
						return;
					}
				}
					
				if (m_nState == 0)
					doRecording();
				else if (1 == m_nState)
					stopRecording();
				else if (2 == m_nState)
					openPlayer();
				// Runs after the transition, so the icon shows the new state; if doRecording
				// failed and reset to 0, the idle icon stays.
				setIconState(m_nState);
	        }    
		});
	}

	/**
	 * Maps state 0 to the play icon and 1 to the recording icon; any other value, including 2,
	 * gets the recorded icon.
	 */
	public void setIconState(int nState) {
		if (nState == 0)
			setImageResource(R.drawable.pronunciation_play);
		else if (1 == nState)
			setImageResource(R.drawable.pronunciation_staron);
		else
			setImageResource(R.drawable.pronunciation_playon);
	}
	
	//Audio
	public void doRecording() {
		// Prevents a second recorder from being created while one is already running.
		if (m_nState == 1)
			return;
		
		m_objExtAudioRecorder = ExtAudioRecorder.getInstanse(false, m_nRecordQuality);
		// The file name is fixed and then mapped into the project's folder, so every recording for
		// the same project targets the same file.
		m_strTempPath = FileLib.getTempPath() + "/audio_tempimage.wav";
		m_strTempPath = FileLib.getRealFilepath(m_strTempPath, objAtom.getProjectName());
		
		try {
			File objFile = new File(m_strTempPath);
	        if(!objFile.exists()) {
	            objFile.createNewFile();
	        }
	        m_objExtAudioRecorder.setOutputFile(m_strTempPath);
			m_objExtAudioRecorder.prepare();
			m_objExtAudioRecorder.start();
			// Set only after prepare and start both succeed, so a failure in either leaves the
			// state at 0.
			m_nState = 1;
			
			
			
			
		} catch (IOException e) {
			e.printStackTrace();
			// Frees the recorder that was obtained but never started, so the next click can ask
			// for a fresh instance.
			m_objExtAudioRecorder.release();
			m_nState = 0;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			m_objExtAudioRecorder.release();
			m_nState = 0;
		}
	}
	public void stopRecording() {
		// The script action fires before the recorder stops, and is skipped when there is no atom
		// or document.
		if (objAtom != null && objAtom.getDocument() != null) 
			objAtom.getDocument().executeScriptAction(objAtom.getScriptIndex(), 98, new String[] {"strValue"}, true);
		// Needs the recorder created by doRecording; after release, the next doRecording fetches a
		// new one.
		m_objExtAudioRecorder.stop();
		m_objExtAudioRecorder.release();
		//녹음종료시에 재생상태로 표현해주는 것이 합당할듯
		m_nState = 2;
	}
	
	/**
	 * Returns the path even while idle or recording; getByteValue adds the state check.
	 */
	public String getFilePath() {
		return m_strTempPath;
	}
	
	public void setFilePath(String filepath) {
		m_strTempPath = filepath;
		// Marks the button as holding a recording, so the next click opens the player instead of
		// recording.
		m_nState = 2;
		setIconState(m_nState);
	}
	
	public void openPlayer() {
		AudioPlayDialog.Builder builder = new AudioPlayDialog.Builder(m_objContext);
		builder.create(this);
		
		// When the dialog reports no file, the button drops back to idle and the path is reset to
		// the plain temp location, without the project mapping that doRecording applies.
		if (builder.m_dialog.nofile != true)
		{
			builder.show();
		}
		else
		{
			m_strTempPath = FileLib.getTempPath() + "/audio_tempimage.wav";
			m_nState = 0;
			setIconState(m_nState);
		}
	}
	
	public void deleteFile() {
		File objFile = new File(m_strTempPath);
		if (objFile.exists())
			objFile.delete();
		// Resets to idle whether or not a file was actually found and deleted.
		m_nState = 0;
		setIconState(m_nState);
	}


	/**
	 * Writes the given bytes into the same project-mapped temp file that doRecording uses. A null
	 * array, or a write that fails, leaves the button idle instead of recorded.
	 */
	public void setByteValue(byte[] arData) {
		if (arData != null) {
			m_strTempPath = FileLib.getTempPath() + "/audio_tempimage.wav";

			m_strTempPath = FileLib.getRealFilepath(m_strTempPath, objAtom.getProjectName());

			File objFile;
			try {
				objFile = new File(m_strTempPath);
				if(!objFile.exists()) {
		            objFile.createNewFile();
		        }
				FileLib.writeFile(objFile, arData);
				m_nState = 2;
			} catch (IOException e) {
				e.printStackTrace();
				m_nState = 0;
			}
		}
		else {
			m_nState = 0;
		}
		setIconState(m_nState);
	}
	
	public byte[] getByteValue() {
		File objFile = new File(m_strTempPath);
		// Returns null while idle or recording, even if an older file still exists at the path.
		if (objFile.exists() && 2 == m_nState)
			return FileLib.getByteArray(objFile);
		return null;
	}
	
	public byte[] getByteValue(String strfilePath) {
		File objFile = new File(strfilePath);
		
		// Stops a recording in progress first, which sets the state to 2, so bytes can be returned
		// right after the stop. Note that the bytes come from the path passed in, not from
		// m_strTempPath.
		if (m_nState == 1)
			stopRecording();
		if (objFile.exists() && 2 == m_nState)
			return FileLib.getByteArray(objFile);
		return null;
	}
	
	public int getState() {
		return m_nState;
	}
		
	public Atom getAtom() {
		return this.objAtom;
	}	
	
	public ExtAudioRecorder getAudioRecorder() {
		return this.m_objExtAudioRecorder;
	}
	
	public void setOnAtomExcuteListener(OnAtomExcuteListenr listener) {
		mAtomExcuteListener = listener;
	}
	
	public OnAtomExcuteListenr getExcuteListener() {
		return mAtomExcuteListener;
	}
}
