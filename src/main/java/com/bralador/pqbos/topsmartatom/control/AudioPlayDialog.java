/*
 * Plays one audio file with MediaPlayer in a dialog that is built through the nested Builder. The
 * Builder inflates the layout, constructs the dialog (which loads and prepares the file), attaches
 * the layout, wires the buttons and fills the seek bar. While playing, a Timer polls the player
 * position once a second and moves the seek bar, and the bar's listener updates the time text.
 * When playback ends, the controls reset and the recorder's document and listener are notified.
 * close and onStop both cancel the timer and release the player.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bralador.pqbos.R;
import com.bralador.pqbos.topwebatom.control.WebIFrameofAtom;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayDialog extends Dialog {	
	
	/**
	 * Only the constructor that was used sets one of these two owners.
	 */
	private RecorderofAtom m_wndRecorder = null;
	private WebIFrameofAtom m_wndWebIFrame = null;
		
	private TextView           		m_objPosText;
	private SeekBar            		m_objProgress;
	
	private MediaPlayer        		m_objPlayer;
	private Timer              		m_objTimer;
	private TimerTask          		m_objTimeTask;
	/**
	 * Length of the file in milliseconds, read once in initProgress; it is the seek bar's maximum
	 * and the base for the tenth-of-length jumps.
	 */
	private int                		m_nDuration;
		
	/**
	 * Cleared by stop so that the next start prepares the player again; the jump buttons do
	 * nothing while it is false.
	 */
	private boolean            		m_bPrepared = false;
	
	/**
	 * Set when the file is missing or unreadable, after the player has been released;
	 * Builder.create checks it and returns early.
	 */
	public boolean	nofile = false;
	
	public AudioPlayDialog(Context context, RecorderofAtom wndRecorder) {
		super(context);
		m_wndRecorder = wndRecorder;			
		// The file is loaded here so that nofile is known before the Builder goes on.
		initAudioPlay(m_wndRecorder.getFilePath());
	}

	public AudioPlayDialog(Context context, WebIFrameofAtom wndWebIFrame) {
		super(context);
		m_wndWebIFrame = wndWebIFrame;			
	}
	
	public void initAudioPlay(String strPath)
	{
		// The player is created before the file check, so each failure path below releases it.
		m_objPlayer = new MediaPlayer();
		File file = new File(strPath);
		if(!file.exists())
		{
			Toast.makeText(getContext(), getContext().getText(R.string.no_file).toString(), Toast.LENGTH_SHORT).show();
			nofile = true;
			m_objPlayer.release();
			return;
		}
		
		
		try 
		{ 
			m_objPlayer.setDataSource(strPath);
			// prepare is synchronous and reads the file on this thread before it returns.
			m_objPlayer.prepare();
			m_bPrepared = true;
		} 
		catch (IOException e) 
		{ 
			e.printStackTrace(); 
			m_bPrepared = false;
			nofile = true;
			Toast.makeText(getContext(), getContext().getText(R.string.no_file).toString(), Toast.LENGTH_SHORT).show();
			m_objPlayer.release();
			return;
		} 
		catch(IllegalStateException e)
		{
			// Here the player is kept, nofile stays false and the Play_failed toast below is
			// shown.
			e.printStackTrace();
			m_bPrepared = false;
		}
		
		if(m_bPrepared)
		{
			// Runs when playback reaches its end, but not while looping. It resets the controls,
			// runs script action 1516 for the atom's script index, plays animation 2700 when an
			// animation manager exists, then calls the recorder's execute listener.
			m_objPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			    
			    @Override
			    public void onCompletion(MediaPlayer mp) {
			        completePlaying();
			        if( m_wndRecorder.getAtom() != null )
		            {
		                if( m_wndRecorder.getAtom().getDocument() != null  )
		                {
		                	m_wndRecorder.getAtom().getDocument().executeScriptAction(m_wndRecorder.getAtom().getScriptIndex(), 1516, null, true);
		                	if(m_wndRecorder.getAtom().getDocument().getAnimationManager() != null)
		                		m_wndRecorder.getAtom().getDocument().getAnimationManager().PlayAnimation(2700);
		                }
		                
		            }            
			        m_wndRecorder.getExcuteListener().onAtomExcute();
			    }
			});
			
			
		}
		else
		{
			Toast.makeText(getContext(), getContext().getText(R.string.Play_failed).toString(), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Must run after setContentView, because findViewById searches the dialog's content.
	 */
	private void initComponent()
	{
		m_objProgress = (SeekBar) findViewById(R.id.SeekBar_Progress);
		
		m_objProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{	
			@Override
			public void onStartTrackingTouch(SeekBar arg0) 	{}
			
			@Override
			public void onStopTrackingTouch(SeekBar arg0) 	{}
			
			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) 
			{
				// arg2 is true only for user drags, so the timer's own setProgress calls never
				// seek the player.
				if(arg2) 	seekProgress(arg1);
				
				// Runs for timer ticks and drags alike, so the label follows every progress
				// change.
				setTimeText(arg1, m_nDuration);
			}
		});
		
		m_objPosText = (TextView) findViewById(R.id.TextView_Position);
		
		
		initProgress();
	}
	
	private void startTimer()
	{
		m_objTimer = new Timer();
		m_objTimeTask = new TimerTask() {	
			@Override
			public void run() 
			{
				timerProc();
			}
		};
		
		// First tick after 200 ms, then every 1000 ms. A cancelled Timer cannot be scheduled
		// again, so each start creates a new one.
		m_objTimer.schedule(m_objTimeTask, 200, 1000);
	}
	
	private void cancelTimer()
	{
		if(m_objTimer != null)
		{
			m_objTimer.cancel();
			m_objTimer.purge();
		}
	}	
	private void initProgress()
	{
		m_nDuration = m_objPlayer.getDuration();
		
		m_objProgress.setMax(m_nDuration);
		m_objProgress.setProgress(0);
		
		setTimeText(0, m_nDuration);
	}
	
	private void timerProc()
	{
		// Runs on the Timer's background thread.
		int nCurPos = m_objPlayer.getCurrentPosition();
		
		m_objProgress.setProgress(nCurPos);		
	}	
	
	private void setTimeText(int nCur, int nDur)
	{
		// Example: nCur 75500 and nDur 200000 become 75 s and 200 s, giving 01:15/03:20. Integer
		// division drops partial seconds, and minutes never roll over into hours.
		nCur /= 1000;
		nDur /= 1000;
		
		int nCurMin = nCur / 60;
		int nCurSec = nCur % 60;
		
		int nDurMin = nDur / 60;
		int nDurSec = nDur % 60;
		
		String strTime = MessageFormat.format("{0,number,00}:{1,number,00}/{2,number,00}:{3,number,00}", nCurMin, nCurSec, nDurMin, nDurSec);
		
		m_objPosText.setText(strTime);
	}
	
	private void seekProgress(int nPos)
	{
		m_objPlayer.seekTo(nPos);
	}
	
	private void completePlaying()
	{
		// The final position is read before cancelling, so the bar shows where playback ended.
		timerProc();
		cancelTimer();
		
		ImageButton btnStart = (ImageButton) AudioPlayDialog.this.findViewById(R.id.ImageButton_Start);
		btnStart.setImageResource(R.drawable.double_start);
	}
	
	private void stop()
	{
		if(m_objPlayer.isPlaying())
		{
			// A stopped player must be prepared before it can start again, so m_bPrepared is
			// cleared and pauseStart prepares it.
			m_objPlayer.seekTo(0);
			m_objPlayer.stop();
			m_bPrepared = false;
			
			cancelTimer();
			
			ImageButton btnStart = (ImageButton) AudioPlayDialog.this.findViewById(R.id.ImageButton_Start);
			btnStart.setImageResource(R.drawable.double_start);
		}
		
		// The progress is reset even when nothing was playing, and the listener then shows 00:00.
		m_objProgress.setProgress(0);
	}
	
	private void pauseStart(View objButton)
	{				
		ImageButton btnStart = (ImageButton) AudioPlayDialog.this.findViewById(R.id.ImageButton_Start);
		
		try
		{
			if (m_objPlayer.isPlaying())
			{
				m_objPlayer.pause();
				cancelTimer();
				btnStart.setImageResource(R.drawable.double_start);
			}
			else 
			{
				// Needed after stop. An IOException here is only logged.
				if(!m_bPrepared)
				{
					try 
					{
						m_objPlayer.prepare();
						m_bPrepared = true;
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
					}
				}
				
				m_objPlayer.start();
				startTimer();
				btnStart.setImageResource(R.drawable.double_pause);
			}
		}
		catch(IllegalStateException e)
		{
			// Any player state error is only logged, and the button image is left unchanged.
			e.printStackTrace();
		}
	}
	
	private void setReverse()
	{
		if (m_bPrepared)
		{
			// Jumps back a tenth of the length, clamped at 0. For a 200000 ms file at 15000 ms,
			// nTerm is 20000, so the new position is 0.
			int nTerm 					= (m_nDuration / 10);
			int nCurPos 				= (m_objPlayer.getCurrentPosition() - nTerm);
			if (nCurPos < 0) nCurPos 	= 0;
																
			m_objPlayer.seekTo(nCurPos);
			m_objProgress.setProgress(nCurPos);
		}
	}
	
	private void setPrev()
	{
		if (m_bPrepared)
		{
			int nTerm 					= m_nDuration / 10;
			int nCurPos					= m_objPlayer.getCurrentPosition();
			
			// Moves forward a tenth of the length: at 50000 ms in a 200000 ms file, the new
			// position is 70000.
			nCurPos 					= nCurPos + nTerm;				
																
			m_objPlayer.seekTo(nCurPos);
			m_objProgress.setProgress(nCurPos);
		}
	}
	
	private void toggleLoop()
	{
		// The player's own looping flag is the state; this method stores no copy of it.
		boolean bLoop = !m_objPlayer.isLooping();
		m_objPlayer.setLooping(bLoop);
		
		ImageButton btnStart = (ImageButton) AudioPlayDialog.this.findViewById(R.id.ImageButton_Loop);
		
		if (bLoop) btnStart.setImageResource(R.drawable.repeated);
		else btnStart.setImageResource(R.drawable.repeat);
	}

	/**
	 * However the dialog goes (close, the back key, a touch outside), the timer stops and the
	 * player is released.
	 */
	@Override
	protected void onStop()
	{
		cancelTimer();
		m_objPlayer.release();
	}

	/**
	 * dismiss also triggers onStop, which cancels the timer and releases the player again.
	 */
	private void close()
	{	
		m_objPlayer.stop();
		cancelTimer();
		m_objPlayer.release();
		this.dismiss();
	}
	
	/**
	 * For a recorder, the file is deleted through the recorder and the dialog stays open. For a
	 * web frame, the dialog closes.
	 */
	private void delete()
	{
		if( m_wndRecorder != null )
		{
			m_wndRecorder.deleteFile();
		}
		if( m_wndWebIFrame != null )
		{			
			AudioPlayDialog.this.close();
		}
	}

	/**
	 * Call order is the constructor, one create overload, then show. After a recorder create that
	 * set nofile, the dialog has no content view and no button listeners.
	 */
	public static class Builder
	{
		protected     Context          m_context;
		protected     View             m_alertView;
		protected     AudioPlayDialog  m_dialog;
		protected	  View			   m_objView;
		public Builder(Context context)
		{
			m_context   = context;
			// The view is inflated with no parent; create hands this same view to the dialog, and
			// setEventListener finds the buttons in it.
			m_alertView = LayoutInflater.from(context).inflate(R.layout.dialog_audio_play,null);
		}

		public void create(RecorderofAtom wndRecorder)
		{
			m_dialog = new AudioPlayDialog(m_context, wndRecorder);
			
			if(m_dialog.nofile == true) return;
			
			m_dialog.setContentView(m_alertView);
			
			// Set Dialog Title
			m_dialog.setTitle("Audio Player");
			
			setEventListener();
			
			m_dialog.initComponent();
		}
		public void create(WebIFrameofAtom wndWebIFrame)
		{
			m_dialog = new AudioPlayDialog(m_context, wndWebIFrame);
						
			m_dialog.setContentView(m_alertView);
			
			// Set Dialog Title
			m_dialog.setTitle("Audio Player");
			
			setEventListener();
			
			m_dialog.initComponent();
		}
		
		public AudioPlayDialog show()
		{
			m_dialog.show();
			return m_dialog;
		}
		
		public AudioPlayDialog audio_Dialog()
		{
			return m_dialog;
		}
		
		/**
		 * The buttons are looked up in m_alertView, and each click calls the matching private
		 * method on m_dialog.
		 */
		private void setEventListener()
		{
			ImageButton btnStop		= (ImageButton)m_alertView.findViewById(R.id.ImageButton_Stop);
			btnStop.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) 
				{
					m_dialog.stop();
				}
			});
					
			ImageButton btnStart	= (ImageButton) m_alertView.findViewById(R.id.ImageButton_Start);
			btnStart.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					m_dialog.pauseStart(v);
				}
			});
			
			ImageButton btnReverse	= (ImageButton)m_alertView.findViewById(R.id.ImageButton_Reverse);
			btnReverse.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					m_dialog.setReverse();				
				}
			});
			
			ImageButton btnPrev		= (ImageButton)m_alertView.findViewById(R.id.ImageButton_Prev);
			btnPrev.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					m_dialog.setPrev();				
				}
			});
					
			ImageButton btnDelete	= (ImageButton)m_alertView.findViewById(R.id.ImageButton_Delete);
			btnDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					m_dialog.delete();
				}
			});
			
			ImageButton btnClose	= (ImageButton)m_alertView.findViewById(R.id.ImageButton_Close);
			btnClose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					m_dialog.close();
				}
			});
			
			ImageButton btnLoop	= (ImageButton)m_alertView.findViewById(R.id.ImageButton_Loop);
			btnLoop.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					m_dialog.toggleLoop();
					
				}
			});
		}
	}
}
