/*
 * Wraps an audio recorder view as a script-driven touch atom, exposing recording control,
 * playback, the recorded audio as bytes, a file path, an image object or Base64 text, and a
 * hide/show property. createControl(Context) builds the main view kept in m_wndRecorder, and
 * createControl(Context, int, int) builds extra views for scroll rows. Script calls go through
 * action, getProperty and setProperty. These end in set_ItemProperty, which acts either on the
 * main view or on a row view found through the scroll atom. Most delegating methods dereference
 * m_wndRecorder directly, so createControl(Context) must run before them.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.bralador.pqbos.R;
import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.library.PermissionLib;
import com.bralador.pqbos.script.server.CImageServer;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.Touch;
import com.bralador.pqbos.topsmartatom.control.ExtAudioRecorder;
import com.bralador.pqbos.topsmartatom.control.RecorderofAtom;
import com.bralador.pqcore.define.StdCore;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.io.File;
import java.io.IOException;

public class Recorder extends Touch implements RecorderofAtom.OnAtomExcuteListenr {
    /**
     * Main view, assigned only in createControl(Context). Only get_ItemProperty checks it for null
     * before use.
     */
    private RecorderofAtom m_wndRecorder;

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    protected View createControl(Context context) {
        // Only this view is kept in m_wndRecorder; per-row views made for scroll rows are not.
        m_wndRecorder = new RecorderofAtom(context, this);
        m_wndRecorder.setLandStyle(getAttrib());

        // The view gets the document's activity context in addition to the constructor context.
        m_wndRecorder.setContext(m_objDoc.getActivityCtx());
        m_wndRecorder.setEventListener();

        // Registers this atom as the view's listener. onAtomExcute, the callback implemented here,
        // has an empty body.
        m_wndRecorder.setOnAtomExcuteListener(this);

        return m_wndRecorder;
    }

    /**
     * Builds a view for one scroll cell with the same setup plus its row and column. The
     * setProperty overload that takes a row index later finds it again through the scroll atom's
     * getAtomView.
     */
    protected View createControl(Context context, int nRow, int nCol) {
        RecorderofAtom wndAtom = new RecorderofAtom(context, this);

        wndAtom.setLandStyle(getAttrib());
        wndAtom.setScrollPosition(nRow, nCol);


        wndAtom.setContext(m_objDoc.getActivityCtx());
        wndAtom.setEventListener();
        wndAtom.setOnAtomExcuteListener(this);


        return wndAtom;
    }


    public void setByteValue(byte[] arrByte) {
        m_wndRecorder.setByteValue(arrByte);
    }

    public byte[] getByteValue() {
        return m_wndRecorder.getByteValue();
    }

    /**
     * Reads the audio bytes from an explicit path instead of the view's current file. saveProc
     * uses this to fall back to a temp file.
     */
    public byte[] getByteValue(String strFile) {
        return m_wndRecorder.getByteValue(strFile);
    }

    public String getFilePath() {
        return m_wndRecorder.getFilePath();
    }

    /**
     * Resolves a script-supplied name to a real path using the project name from the environment
     * info.
     */
    private String getAudioFilePath(String strFile) {
        return FileLib.getRealFilepath(strFile, m_objDoc.getEnvironmentInfo().getProjectName());
    }

    @Override
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
        int nAtomID = wPropID;
        // Paired IDs are aliases. Stopping happens only while recording.
        switch (nAtomID) {
            case 184:
            case 20:
                if (m_wndRecorder.getState() == 1)
                    m_wndRecorder.stopRecording();
                return StdCore.S_OK;

            case 231:
            case 19:
                // Opens the player whatever the recording state is.
                m_wndRecorder.openPlayer();
                return StdCore.S_OK;

            case 16://atom-imageclick
                // Forwards to raw_ImageAction, which takes its sub-command from the second
                // argument.
                return raw_ImageAction(pvaArgs, pRetVal);

            default:
                break;
        }
        // Unmatched IDs are treated as property reads. For example, action with ID 203 returns the
        // audio wrapped as an image object.
        return getProperty(wPropID, pvaArgs, pRetVal);
    }

    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        switch (wNameID) {
            case 0:
            case 203:
                return get_ItemProperty(203, pvaArgs, pRetVal);
            default:
                return StdCore.E_NOT_DEF_PROPERTY;
        }
    }

    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        switch (wNameID) {
            case 6:
                return set_ItemProperty(286, pvaArgs, pRetVal);

            case 0:
            case 203:
                return set_ItemProperty(203, pvaArgs, pRetVal);

            case 286:
                return set_ItemProperty(286, pvaArgs, pRetVal);

            default:
                return StdCore.E_NOT_DEF_PROPERTY;
        }
    }

    /**
     * Same ID mapping as the three-argument overload, but it targets the view of row
     * nScrollRowIndex. An ExtensionScrollAtom is asked with its three-argument getAtomView and
     * false. That view must be a RecorderofAtom for the cast to hold. With no scroll atom, the
     * call does nothing and returns S_OK.
     */
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex) throws PQScriptException {
        Scrollable objScroll = getScrollAtom();
        if (objScroll != null) {
            RecorderofAtom drawer;
            if (objScroll instanceof ExtensionScrollAtom) {
                drawer = (RecorderofAtom) ((ExtensionScrollAtom) objScroll).getAtomView(this, nScrollRowIndex, false);
            } else {
                drawer = (RecorderofAtom) objScroll.getAtomView(this, nScrollRowIndex);
            }
            switch (wNameID) {
                case 6:
                    return set_ItemProperty(drawer, 286, pvaArgs, pValue);

                case 0:
                case 203:
                    return set_ItemProperty(drawer, 203, pvaArgs, pValue);
                case 286:
                    return set_ItemProperty(drawer, 286, pvaArgs, pValue);
                default:
                    return StdCore.E_NOT_DEF_PROPERTY;
            }

        }

        return StdCore.S_OK;
    }

    public int set_ItemProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
        return set_ItemProperty(m_wndRecorder, wNameID, pvaArgs, pValue);
    }

    /**
     * Only ID 203 is readable. The result is a new CImageServer holding the main view's bytes, or
     * an empty one when the view has no bytes. The result is null when the main view does not
     * exist.
     */
    public int get_ItemProperty(int wNameID,
                                CVariantX[] pvaArgs,
                                CVariantX pRetVal) {
        switch (wNameID) {
            case 203:
                break;
            default:
                return StdCore.E_NOT_DEF_PROPERTY;
        }
        CImageServer objImage = null;
        if (m_wndRecorder != null) {
            byte[] arBuffer = m_wndRecorder.getByteValue();
            objImage = new CImageServer(m_objDoc);
            if (arBuffer != null) {
                objImage.setLongBinary(arBuffer);
            }
        }
        pRetVal.setValue(objImage);

        return StdCore.S_OK;
    }

    /**
     * Works on whichever view is passed, main or row. Any ID other than 203 and 286 skips the
     * switch and returns S_OK.
     */
    public int set_ItemProperty(RecorderofAtom drawer, int wNameID,
                                CVariantX[] pvaArgs,
                                CVariantX pValue) {

        switch (wNameID) {
            case 203:
                if (drawer == null)
                    return StdCore.S_OK;

                // The setter branches on the value's type. Type 4 is an image server whose bytes
                // are copied. Type 3 is a string path. Any other type must be a byte[] for the
                // cast to succeed.
                if (4 == pValue.getType()) {
                    CImageServer objImageServer = (CImageServer) pValue.toExeServer();
                    if (objImageServer != null) {
                        byte[] arBuffer = objImageServer.getLongBinary();
                        drawer.setByteValue(arBuffer);
                    }
                } else if (3 == pValue.getType()) {
                    String strFilePath = pValue.toStringX();
                    // An empty string clears the audio. It stops the recorder if it is still
                    // recording, resets it and deletes the file. This happens only when the view
                    // has a recorder.
                    if (strFilePath.isEmpty()) {
                        if (drawer.getAudioRecorder() != null) {
                            if (drawer.getAudioRecorder().getState() == ExtAudioRecorder.State.RECORDING) {
                                drawer.getAudioRecorder().stop();
                            }
                            drawer.getAudioRecorder().reset();
                            drawer.deleteFile();
                        }
                    } else {
                        drawer.setFilePath(getAudioFilePath(strFilePath));
                    }

                } else {
                    byte[] arBuffer = (byte[]) pValue.toObject();
                    drawer.setByteValue(arBuffer);
                }

                return StdCore.S_OK;
            case 286:
                int nToggle = pValue.toInt();
                // Only -1 (toggle), 0 (show) and 1 (hide) are accepted. For example, 2 returns
                // E_NOT_DEF_PROPERTY.
                if (nToggle == -1 || nToggle == 0 || nToggle == 1) {

                    // Toggle 인 경우
                    if (nToggle == -1) {
                        boolean bHide = m_pAttrib.isHidden();
                        // The hidden flag lives on the atom's attribute, so a call for one row
                        // still flips the atom-wide flag.
                        m_pAttrib.setHidden(!bHide);

                        // Hide 속성을 변경한다
                        setVisibility(bHide);
                    } else {
                        boolean bHide = pValue.toBoolean();
                        m_pAttrib.setHidden(bHide);

                        fireModelViewInvalidate();
                        // For example, value 1 means hidden, which becomes View.GONE on the passed
                        // view. Without a view, the atom itself is hidden.
                        int nVisible = bHide ? View.GONE : View.VISIBLE;

                        // Hide 속성을 변경한다
                        if (drawer != null) {
                            drawer.setVisibility(nVisible);
                        } else {
                            setVisibility(!bHide);
                        }
                    }
                    break;
                } else {
                    return StdCore.E_NOT_DEF_PROPERTY;
                }
        }

        return StdCore.S_OK;
    }

    /**
     * Handles a tap when bProp is true. On API 23 and above it first requests permission 5 if it
     * is missing. States 0 and 2 start recording and state 1 stops it. The icon then shows
     * whatever state the view reports afterwards. The method always returns true.
     */
    public boolean actionAtomExcute(boolean bProp) {
        if (bProp) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                if (!PermissionLib.CheckPermission(5, mContext))
                    PermissionLib.GetPermission(5, mContext);

            int nState = m_wndRecorder.getState();
            switch (nState) {
                case 0:
                    m_wndRecorder.doRecording();
                    break;
                case 1:
                    m_wndRecorder.stopRecording();
                    break;
                case 2:
                    m_wndRecorder.doRecording();
                    break;

            }
            m_wndRecorder.setIconState(m_wndRecorder.getState());
        }


        return true;
    }

    /**
     * Expects at least three arguments, with the sub-command in the second and its string in the
     * third. 1134 saves the audio to that file name, resolved with the document's project name.
     * 1009 sets the value from that string. An empty string returns E_NOT_MATCH_PARAM_CNT rather
     * than an undefined-property code.
     */
    public int raw_ImageAction(CVariantX[] pvaArgs, CVariantX pRetVal) {

        RecorderAttrib pAttrib = (RecorderAttrib) getAttrib();

        // Argument Check
        if (pAttrib == null || pvaArgs == null)
            return StdCore.E_FAIL;

        if (3 > pvaArgs.length)
            return StdCore.E_NOT_MATCH_PARAM_CNT;

        int nNameID = pvaArgs[1].toInt();
        switch (nNameID) {
            case 1134: {
                String strFile = pvaArgs[2].toStringX();
                if (StringLib.isEmpty(strFile))
                    return StdCore.E_NOT_MATCH_PARAM_CNT;
                saveProc(FileLib.getRealFilepath(strFile, m_objDoc.getProjectName()));
            }
            return StdCore.S_OK;

            case 1009:
                String strValue = pvaArgs[2].toStringX();
                if (StringLib.isEmpty(strValue))
                    return StdCore.E_NOT_MATCH_PARAM_CNT;

                setValue(strValue);
                return StdCore.S_OK;

            // 미지원
            default:
                return StdCore.E_NOT_DEF_PROPERTY;

        }
    }

    /**
     * Copies the current recording to strNewfile. With no file path set, it reads a fixed temp WAV
     * file instead. When no bytes can be read, nothing is written. A write failure shows a short
     * toast and is otherwise swallowed.
     */
    public void saveProc(String strNewfile) {
        String strFilePath = m_wndRecorder.getFilePath();
        if (strFilePath.isEmpty()) {
            strFilePath = FileLib.getTempPath() + "/audio_tempimage.wav";
        }
        byte[] arBuffer = getByteValue(strFilePath);
        if (arBuffer != null) {
            // local file save
            File objFile = new File(strNewfile);
            try {
                FileLib.writeFile(objFile, arBuffer);
            } catch (IOException e) {
                Toast.makeText(getContext(), getContext().getText(R.string.tmp0105).toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroyProc() {
        // Stops an active recording before the base teardown runs.
        if (m_wndRecorder.getState() == 1) {
            m_wndRecorder.stopRecording();
        }
        super.onDestroyProc();
    }

    @Override
    public String getValue() {
        try {
            byte[] arBuffer = getByteValue();
            return Base64.encodeToString(arBuffer, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }


    @Override
    public void onAtomExcute() {

    }
}
