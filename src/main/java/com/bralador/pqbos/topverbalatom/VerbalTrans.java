/*
 * Wraps a speech-translation view as a document atom. createControl builds a VerbalTransofAtom
 * styled from the attributes and maps click and long-click to animations 100 and 101. Script
 * actions start translation or set the source and target languages, and property ids mirror
 * VerbalTTS. setEventHandler and startTranslate check the view for null first; the action paths
 * use it directly.
 */
package com.bralador.pqbos.topverbalatom;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.topverbalatom.control.VerbalTransofAtom;
import com.bralador.pqcore.define.StdCore;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class VerbalTrans extends Look
{
    /**
     * Null until createControl runs; setEventHandler and startTranslate skip the call while it is
     * null.
     */
    protected VerbalTransofAtom m_wndAtom = null;

    public VerbalTrans()
    {
    }

    @Override
    public void createWindowAtom(Context context, ViewGroup contain) {
        // Adds nothing to the base class, and no listener is registered here, unlike VerbalTTS.
        super.createWindowAtom(context, contain);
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

    /*
    *********************************************************************************************************
    *                                          CreateControl : 뷰 객체를 생성한다.
    * @return 생성된 뷰
    *********************************************************************************************************
    **/
    protected View createControl(Context context)
    {
        m_wndAtom = new VerbalTransofAtom(m_objDoc.getActivityCtx(), this);
        // Attributes are applied before listeners are attached and the view is returned.
        m_wndAtom.setLandStyle(getAttrib());
        setEventListener(m_wndAtom);
        return m_wndAtom;
    }

    protected void setEventListener(VerbalTransofAtom wndImage)
    {
        wndImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0){
                // 클릭 이벤트
                VerbalTrans.this.PlayAnimation(100);
            }
        });

        wndImage.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View arg0) {
                // 롱클릭 이벤트
                VerbalTrans.this.PlayAnimation(101);
                // Returning false leaves the long click unconsumed, so the click handler also runs
                // on release.
                return false;
            }
        });
    }

    /**
     * The view is released before the base teardown.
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

    public void setEventHandler(Handler handler)
    {
        if(m_wndAtom != null)
            m_wndAtom.setEventHandler(handler);
    }

    public void startTranslate(String strText, boolean bIsFinal)
    {
        if(m_wndAtom != null)
            m_wndAtom.startTranslate(strText, bIsFinal);
    }

    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        switch(wNameID)
        {
            case 1:
                // Id 1 is an alias for 286.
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
            case 0:
                // Ids 0 and 203 go to set_ItemProperty; 1 and 286 go to the graphics setter.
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

    public int set_ItemProperty(VerbalTransofAtom wndTTS, int wNameID, CVariantX[] pvaArgs, CVariantX pValue)
    {
        switch(wNameID)
        {
            case 203 :
            {
                // Every path returns S_OK, including a null view.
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
     * Ids 2 and 2021 start translation, 3 and 2024 configure languages, and other ids fall back to
     * getProperty.
     */
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        switch (wPropID)
        {
            case 2:
            case 2021:
                // new Handler() binds to the calling thread's Looper, so action must run on a
                // thread that has one. The translation starts later on that thread, after S_OK is
                // returned, and m_wndAtom is read only when the runnable runs.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Empty text with the final flag set.
                        m_wndAtom.startTranslate("", true);
                    }
                });
                return StdCore.S_OK;

            case 3:
                return raw_ConfigSpeechRecognize(pvaArgs,pRetVal);

            case 2024:
                return raw_ConfigSpeechRecognize(pvaArgs,pRetVal);
            default:
                return getProperty(wPropID, pvaArgs, pRetVal);
        }
    }


    /*raw_ConfigSpeechRecognize
    *
    * 번역 언어 설정 스크립트 제어
    * @param pvaArgs
    * <param name="language_code">원본 언어코드 ()</param>
    * <param name="target_language_code">대상 언어코드 ()</param>
    *
    *
    * */
    public int raw_ConfigSpeechRecognize(CVariantX[] pvaArgs,CVariantX pRetVal){

        String language_code = "ko";
        String target_language_code = "en";


        // At least two arguments are needed and index 0 is not read, so argument 1 always replaces
        // the source default. With exactly two arguments the target stays "en".
        if(pvaArgs == null || 2 > pvaArgs.length) {
            return StdCore.E_NOT_MATCH_PARAM_CNT;
        }

        if(1 < pvaArgs.length)
            language_code = pvaArgs[1].toStringX();

        if(2 < pvaArgs.length)
            target_language_code = pvaArgs[2].toStringX();


        // E.g. [x, "ja", "fr"] configures ja to fr; [x, "ja"] configures ja to en.
        m_wndAtom.configTranslationCloud(language_code,target_language_code);
        return StdCore.S_OK;
    }

}
