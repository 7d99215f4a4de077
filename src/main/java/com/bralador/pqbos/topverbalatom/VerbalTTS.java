/*
 * Wraps a text-to-speech view as a document atom. createControl builds a VerbalTTSofAtom, maps
 * click and long-click to animations 100 and 101, and registers this object as the speech
 * manager's listener. Script actions come in through action, and property calls through
 * getProperty and setProperty; they start or stop speech or reconfigure the voice.
 * actionAtomExcute toggles speaking on each set call, first setting the music stream to the
 * document volume. It reports true once after onAtomExcute has fired, and the two methods share
 * the m_bIsSpeaking and m_bExcuteResult flags.
 */
package com.bralador.pqbos.topverbalatom;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;

import com.bralador.pqbos.topanimation.MBizTTSManager;
import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topverbalatom.control.VerbalTTSofAtom;
import com.bralador.pqcore.define.StdCore;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class VerbalTTS extends Look implements MBizTTSManager.OnAtomExcuteListenr
{
    /**
     * The speech view made by createControl. It stays null until then, and every method here that
     * uses it without a check needs the view to exist.
     */
    protected VerbalTTSofAtom m_wndAtom = null;
    /**
     * Set by onAtomExcute and cleared by the next actionAtomExcute call, so each callback is
     * reported only once.
     */
    private boolean m_bExcuteResult = false;
    /**
     * Tells whether actionAtomExcute last started speech, so the next set call stops it instead.
     * It is cleared on stop, when a result is reported, or through set_bIsSpeaking.
     */
    private boolean m_bIsSpeaking = false;
    /**
     * Cached by createWindowAtom; actionAtomExcute reads the activity context from it, so that
     * method needs createWindowAtom to have run first.
     */
    private LightJDoc mLightDoc ;
    public VerbalTTS()
    {
    }


    /*
    *********************************************************************************************************
    *                                          serialize : 객체의 데이터를 모두 처리한다.
    * @param ar :
    *********************************************************************************************************
    **/
    public void serialize( CArchiveX ar )  throws PQSerializeException
    {
        super.serialize(ar);
    }

    @Override
    public void createWindowAtom(Context context, ViewGroup contain) {
        super.createWindowAtom(context, contain);
        // Registers the listener again on the view; this dereferences m_wndAtom, so the view must
        // already be assigned by createControl.
        m_wndAtom.getTTSManager().setOnAtomExcuteListener(this);
        mLightDoc = this.getDocument();
    }

    /*
    *********************************************************************************************************
    *                                          CreateControl : 뷰 객체를 생성한다.
    * @return 생성된 뷰
    *********************************************************************************************************
    **/
    protected View createControl(Context context)
    {
        // The view is built from the document's activity context rather than from the context
        // argument.
        m_wndAtom = new VerbalTTSofAtom(m_objDoc.getActivityCtx(), this);
        m_wndAtom.getTTSManager().setOnAtomExcuteListener(this);
        setEventListener(m_wndAtom);
        return m_wndAtom;
    }

    protected void setEventListener(VerbalTTSofAtom wndImage)
    {
        wndImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0){
                // 클릭 이벤트
                VerbalTTS.this.PlayAnimation(100);
            }
        });

        // Returning false leaves the long click unconsumed, so Android still performs the click on
        // release and animation 100 follows 101.
        wndImage.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View arg0) {
                // 롱클릭 이벤트
                VerbalTTS.this.PlayAnimation(101);
                return false;
            }
        });
    }

    /**
     * The view is released before the base class tears down the atom.
     */
    public void onDestroyProc() {
        if (m_wndAtom != null) {
            m_wndAtom.onDestroyProc();
        }
        super.onDestroyProc();
    }

    /**
     * The view and its speech engine stay as they are on a resume; onDestroyProc releases them.
     */
    public void onResumeProc()
    {
    }

    public void startVoice(String strText)
    {
        // The attribute volume is a percentage turned into the engine's 0–1 volume string; e.g. 75
        // gives "0.75" and the default 100 gives "1.0". It is put into the manager's parameter map
        // before each start so a changed volume applies to this utterance.
        m_wndAtom.getTTSManager().getTTsParam().put(TextToSpeech.Engine.KEY_PARAM_VOLUME, String.valueOf(((VerbalTTSAttrib)getAttrib()).getSoundVolume() / 100.0));
        m_wndAtom.startVoice(strText);
    }

    public void setEventHandler(Handler handler)
    {
        m_wndAtom.setEventHandler(handler);
    }

    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        switch(wNameID)
        {
            // Id 1 is an alias for 286; both read the same graphics property.
            case 1:
                return get_GdiProperty(286, pvaArgs, pRetVal);
            case 286:
                return get_GdiProperty(286, pvaArgs, pRetVal);
            default:
                return StdCore.E_NOT_DEF_PROPERTY;
        }
    }

    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        switch(wNameID)
        {
            case 1:
                return set_GdiProperty(286, pvaArgs, pRetVal);
            // Id 0 is an alias for 203, and 1 for 286; unknown ids report E_NOT_DEF_PROPERTY.
            case 0:
                return set_ItemProperty(203, pvaArgs, pRetVal);
            case 203:
                return set_ItemProperty(203, pvaArgs, pRetVal);
            case 286:
                return set_GdiProperty(286, pvaArgs, pRetVal);
            default:
                return StdCore.E_NOT_DEF_PROPERTY;
        }
    }

    public int set_ItemProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue)
    {
        return set_ItemProperty(m_wndAtom, wNameID, pvaArgs, pValue);
    }

    /**
     * Every path returns S_OK, including a null view for id 203 and any other id.
     */
    public int set_ItemProperty(VerbalTTSofAtom wndTTS, int wNameID, CVariantX[] pvaArgs, CVariantX pValue)
    {
        switch(wNameID)
        {
            case 203 :
            {
                if( wndTTS == null ) { return StdCore.S_OK; }

                switch( pValue.getType() )
                {
                    default : {
                        break;
                    }
                }
                return StdCore.S_OK;
            }
            default:
                return StdCore.S_OK;
        }
    }

    /**
     * Action pairs share code: 2 and 2022 start speech, 3 and 2023 stop it, 4 and 2024 reconfigure
     * the voice.
     */
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        switch (wPropID)
        {
            case 2:
            case 2022:
                //음성을 읽을 때마다 현재 설정된 볼륨값을 다시 적용
                m_wndAtom.getTTSManager().getTTsParam().put(TextToSpeech.Engine.KEY_PARAM_VOLUME, String.valueOf(((VerbalTTSAttrib)getAttrib()).getSoundVolume() / 100.0));
                // Called with empty text, unlike actionAtomExcute, which passes the view's source
                // text.
                m_wndAtom.startVoice("");
                return StdCore.S_OK;
            case 3:
                m_wndAtom.stopVoice();
                return StdCore.S_OK;

            case 4:
                return raw_ConfigTtsSoundAction(pvaArgs,pRetVal);
            case 2023:
                m_wndAtom.stopVoice();
                return StdCore.S_OK;
            case 2024:
                return raw_ConfigTtsSoundAction(pvaArgs,pRetVal);

            default:
                // Any other id falls through to getProperty, so 1 and 286 return the graphics
                // property and the rest E_NOT_DEF_PROPERTY.
                return getProperty(wPropID, pvaArgs, pRetVal);
        }
    }

    /*raw_ConfigTtsSoundAction
    *
    * TTS 음성 설정 스크립트 제어
    * TTS 음소, 언어 설정 스크립트 제어
    * @param pvaArgs
    * <param name="code">국가코드 ()</param>
    * <param name="distortion">음질 왜곡제어, True 설정시 1, 그 외 0</param>
    *
    *
    * */
    public int raw_ConfigTtsSoundAction(CVariantX[] pvaArgs, CVariantX pRetVal){

        String splitType;

        // At least two arguments are required; index 0 is never read here.
        if(pvaArgs == null || 2 > pvaArgs.length) {
            return StdCore.E_NOT_MATCH_PARAM_CNT;
        }

        int len = pvaArgs.length;

        // Argument 1 is the language code, passed on unchanged.
        String code = 1<len ? pvaArgs[1].toStringX() : "ko";
        int distortion = 0 ;
        if(2 < pvaArgs.length) {
            splitType = pvaArgs[2].toStringX();
            // Argument 2, if present, is compared with two string resources from mContext. The
            // first match leaves distortion at 0, the second sets 1, and any other text also
            // leaves 0.
            if( splitType.equals(mContext.getText(2131691563)) )
                distortion = 0 ;
            else  if( splitType.equals(mContext.getText(2131691564)) )
                distortion = 1;
        }

        // E.g. arguments [x, "en"] lead to configTtsSoundAction("en", 0).
        m_wndAtom.configTtsSoundAction(code,distortion);
        return StdCore.S_OK;
    }

    /**
     * Called with true to toggle speech; with false it only polls. It returns true once after
     * onAtomExcute has run, then resets both flags, so a poll after a callback also ends the
     * speaking state.
     */
    public boolean actionAtomExcute(boolean bIsSet) {
        if(bIsSet)
        {
            if( m_bIsSpeaking)
            {
                m_wndAtom.stopVoice();
                m_bIsSpeaking = false ;
            }
            else{
                m_bIsSpeaking = true ;
                // The audio service comes from the cached document's activity context.
                AudioManager audioManager = (AudioManager)mLightDoc.getActivityCtx().getSystemService(mLightDoc.getActivityCtx().AUDIO_SERVICE);
                int documentVolume= getDocument().getSysVolume();
                int SystemVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int StartVolume;

                // A document volume of -1 keeps the stream's current level; any other is applied.
                if (documentVolume == -1)
                {
                    // E.g. a document volume of 5 sets the stream to 5; -1 writes back the current
                    // level, leaving it unchanged.
                    StartVolume = SystemVolume;
                }
                else
                {
                    StartVolume = documentVolume;
                }

                // Flags 0 means no volume panel is shown while the level changes.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,StartVolume,0);

                // Goes through startVoice so the attribute volume is applied as well.
                this.startVoice(m_wndAtom.getSourceText());

            }
        }
        if(m_bExcuteResult == true) {
            m_bExcuteResult = false;
           m_bIsSpeaking = false ;
            return true;
        }

        return false;
    }

    public void set_bIsSpeaking(boolean bIsSpeak)
    {
        m_bIsSpeaking = bIsSpeak;
    }


    public void onAtomExcute()
    {
        // Invoked through the speech manager listener registered in createControl and
        // createWindowAtom; it runs script action 1505 for this atom's script index.
        this.getDocument().executeScriptAction(this.getScriptIndex(), 1505, null, true);
        // Set after the script action returns; the next actionAtomExcute call reports it.
        m_bExcuteResult = true;
    }
}
