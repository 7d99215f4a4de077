/*
 * Lets the user browse folders under the app's deploy path, pick a file and send its path back to
 * the calling activity as a result. onCreate reads a mode and optional names from the intent
 * extras and chooses a starting folder. readFromSDCard lists that folder, through DocumentFile
 * when FileLib reports scoped storage and through java.io.File otherwise. checkDirectory then
 * builds two index-aligned name arrays, and setArrayAdapterEx binds them to the list. Tapping a
 * folder repeats that chain, tapping a file writes its path into the edit box, and a long press
 * offers deletion. The OK button reads the edit box and, depending on the mode, returns the path
 * at once or after asking for a subject.
 */
package com.bralador.pqbos.topatom.control.signal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.bralador.pqbos.R;
import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.SimpleAdapterEx;
import com.bralador.pqcore.library.StringLib;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 입출력 파일 선택 대화상자
 * 파일 읽기 / 쓰기 / 신호 저장, 스캔 영상 / 신호 파형 영상
 */
public class FileSelectActivity extends Activity {

    /**
     * Root for the first listing; later listings are resolved against m_objCurrentDir instead.
     */
    private File m_objSDRoot = new File(FileLib.getDeployPath());

    private ListView m_objView;
    private EditText m_objPathEdit;

    /**
     * Set only by a successful readFromSDCard, so a failed listing keeps the previous folder;
     * every relative entry name is resolved against it.
     */
    private File m_objCurrentDir;

    /**
     * Both arrays have the same length and the same order as the list rows. This one holds raw
     * entry names, with ".." at index 0 when the folder is not "/".
     */
    private String[] m_alPathList;
    /**
     * Holds the same names as m_alPathList, with a leading "/" on directories; setArrayAdapterEx
     * relies on that slash to choose the folder icon.
     */
    private String[] m_alViewList;

    /**
     * The numeric order matters: the tests "FILE_SAVE <= m_nMode" treat 3 and 4 as save modes and
     * 0 to 2 as read modes. The number is also appended to the returned SIGNAL_INFO.
     */
    private final int FILE_SELECT = 0;

    private final int IMAGE_SELECT_SCAN = 1;
    private final int IMAGE_SELECT_SIGNAL = 2;

    private final int FILE_SAVE = 3;
    private final int IMAGE_SAVE = 4;

    /**
     * Stays FILE_SELECT when there are no extras or the mode string matches none of the five
     * names.
     */
    private int m_nMode = FILE_SELECT;
    private String m_strEXCEL_ProjectName = "";
    private String m_strVarName;

    private String m_ProjectName = "";

    /**
     * Prefix of the SIGNAL_INFO result built in selectSignalClose; stored exactly as the extra
     * gave it.
     */
    private String m_strSignalInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getIntent().getExtras();

        // 호출한 모드 구분
        if (bundle != null) {
            String strMode = bundle.getString("SELECT_MODE");
            if (strMode.equals("FileSelect")) {
                m_nMode = FILE_SELECT;
            } else if (strMode.equals(("ImageSelectScan"))) {
                m_nMode = IMAGE_SELECT_SCAN;
            } else if (strMode.equals(("ImageSelectSignal"))) {
                m_nMode = IMAGE_SELECT_SIGNAL;
            } else if (strMode.equals(("FileSave"))) {
                m_nMode = FILE_SAVE;
            } else if (strMode.equals(("ImageSave"))) {
                m_nMode = IMAGE_SAVE;
            }

            if (bundle.getString("EXCEL_PNP") != null) {
                m_strEXCEL_ProjectName = bundle.getString("EXCEL_PNP");
            }

            if (bundle.getString("SMART_VAR") != null) {
                m_strVarName = bundle.getString("SMART_VAR");
            }

            if (bundle.getString("PROJECT_NAME") != null) {
                m_ProjectName = bundle.getString("PROJECT_NAME");
            }

            m_strSignalInfo = bundle.getString("SIGNAL_INFO");
        }

        // Must run before any listing, because checkDirectory ends in updatePathText, which writes
        // to m_objPathEdit.
        initLayout();

        String strProjectDir = "";
        // An EXCEL project name takes precedence over PROJECT_NAME for the starting folder. With
        // neither, or with a project folder that cannot be listed, browsing starts at the deploy root.
        if (!StringLib.isEmpty(m_strEXCEL_ProjectName)) {
            strProjectDir = "/.project/" + m_strEXCEL_ProjectName;
        } else if (!StringLib.isEmpty(m_ProjectName)) {
            strProjectDir = "/.project/" + m_ProjectName;
        }

        // For example, PROJECT_NAME "A" with no EXCEL_PNP lists deploy root + "/.project/A". A
        // null result falls back to listing with "", which is how this class re-lists a folder
        // itself.
        String[] files = readFromSDCard(m_objSDRoot, strProjectDir);
        checkDirectory(files != null ? files : readFromSDCard(m_objSDRoot, ""));
        setArrayAdapterEx();
    }

    //--------------------------------------------------------------------------------------------
    // 레이아웃 구성
    //--------------------------------------------------------------------------------------------
    @Override
    public void onStart() {
        super.onStart();
    }

    // 레이아웃 구성
    private void initLayout() {
        // 배경
        this.setContentView(R.layout.file_list);

        View layout = findViewById(R.id.layout);
        layout.setBackgroundColor(Color.WHITE);

        m_objPathEdit = (EditText) findViewById(R.id.pathedit);

        // 목록 버튼 생성
        m_objView = (ListView) findViewById(R.id.listview);

        // Layout 구성
        initButtonLayout();
    }

    // 버튼 영역 구성
    private void initButtonLayout() {
        // OK 버튼
        Button btnOk = (Button) findViewById(R.id.ok);
        String strFKey1 = getText(R.string.title_file_read).toString();

        // Modes 3 and 4 label the OK button "save"; modes 0 to 2 keep the "read" label.
        if (FILE_SAVE <= m_nMode) {
            strFKey1 = getText(R.string.title_file_save).toString();
        }

        btnOk.setText(strFKey1);
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkSaveSelect();
            }
        });
    }

    /**
     * Returns the bare entry names of regFileDir/strDir. It returns null when the DocumentFile
     * cannot be obtained, or when the folder is unreadable or not a directory. On success it also
     * moves m_objCurrentDir to that folder.
     */
    private String[] readFromSDCard(File regFileDir, String strDir) {
        File objSdDir = new File(regFileDir, strDir);

        if (FileLib.isScopedStorage(this, objSdDir)) {
            DocumentFile objDocDir = FileLib.getDocumentFile(this, objSdDir, true);
            if (objDocDir == null) {
                return null;
            }

            if (objDocDir.canRead()) {
                if (objDocDir.isDirectory()) {
                    m_objCurrentDir = objSdDir;
                    // Names come from DocumentFile.getName, in the order listFiles returns them.
                    DocumentFile strSdFile[] = objDocDir.listFiles();
                    String[] items = new String[strSdFile.length];

                    for (int i = 0; i < strSdFile.length; i++) {
                        items[i] = strSdFile[i].getName();
                    }
                    return items;
                }
            }
        } else {
            if (objSdDir.canRead()) {
                if (objSdDir.isDirectory()) {
                    m_objCurrentDir = objSdDir;
                    // java.io.File.list gives names only, in no guaranteed order.
                    return objSdDir.list();
                }
            }
        }

        return null;
    }

    /**
     * For example, current folder /sdcard/x with entries [a.txt, sub] gives the path list ["..",
     * "a.txt", "sub"]. The view list is ["/..", "a.txt", "/sub"], because ".." resolves to a
     * directory.
     */
    private void checkDirectory(String[] currentDirectories) {
        int nLength = currentDirectories.length;
        String strDir = "";
        int nIndex = 0;
        boolean bAdded = false;

        try {
            // The canonical path collapses "..", so after moving up to "/" the root test below
            // matches. If it fails, strDir stays "" and ".." is still added.
            strDir = m_objCurrentDir.getCanonicalPath();
        } catch (IOException objExcept) {
            strDir = "";
        }

        // 루트가 아니면 상위 폴더 항목 추가
        if (!strDir.equals("/")) {
            // One extra slot for the ".." entry; the loop below shifts the listed names down by
            // one.
            nLength++;
            bAdded = true;
        }

        m_alPathList = new String[nLength];
        if (bAdded) {
            m_alPathList[0] = "..";
            nIndex = 1;
        }

        for (int i = nIndex; i < nLength; i++) {
            if (bAdded) {
                m_alPathList[i] = currentDirectories[i - 1];
            } else {
                m_alPathList[i] = currentDirectories[i];
            }
        }

        m_alViewList = new String[nLength];

        for (int i = 0; i < nLength; i++) {
            boolean bDirectory = false;
            String strFileName = m_alPathList[i];

            // The directory test always uses java.io.File, including for scoped-storage folders.
            File objFile = new File(m_objCurrentDir, strFileName);
            bDirectory = objFile.isDirectory();

            if (bDirectory) {
                m_alViewList[i] = "/" + strFileName;
            } else {
                m_alViewList[i] = strFileName;
            }
        }

        // After every listing the edit box shows the current folder, which replaces any file path
        // chosen earlier.
        updatePathText(m_objCurrentDir);
    }

    // 어댑터 설정
    private void setArrayAdapterEx() {
        // Builds one map per row with the keys "icon" and "name", which match the from-array
        // passed to SimpleAdapterEx. File names cannot contain "/", so only directory rows get the
        // folder icon.
        int nID;
        ArrayList<Object> objList = new ArrayList<>();

        for (String strFile : m_alViewList) {
            HashMap<String, Object> objItem = new HashMap<>();

            if (strFile.contains("/")) {
                nID = R.drawable.folder;
            } else {
                nID = R.drawable.file;
            }

            objItem.put("icon", nID);
            objItem.put("name", strFile);

            objList.add(objItem);
        }

        int nLayoutID = R.layout.spinner_simple_list;
        // GraphicLib.isGalTab decides which of the two row layouts is used.
        if (GraphicLib.isGalTab()) {
            nLayoutID = R.layout.spinner_simple_list2;
        }

        SimpleAdapterEx objAdapter = new SimpleAdapterEx(this, objList, nLayoutID, new String[]{"icon", "name"},
                new int[]{android.R.id.icon, android.R.id.text1});
        m_objView.setAdapter(objAdapter);
        m_objView.setDividerHeight(0);

        m_objView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The row position indexes m_alPathList, not the display names, so directories
                // resolve without the added "/". Choosing ".." builds current/.. and so moves up a
                // level.
                String strFileName = m_alPathList[position];
                File objTempFile = new File(m_objCurrentDir, strFileName);

                if (FileLib.isScopedStorage(FileSelectActivity.this, objTempFile)) {
                    DocumentFile objDocFile = FileLib.getDocumentFile(FileSelectActivity.this, objTempFile, true);
                    if (objDocFile == null) {
                        return;
                    }

                    if (objDocFile.canRead()) {
                        // In this branch readability is checked on the DocumentFile, but the
                        // directory test still uses the java.io.File.
                        if (objTempFile.isDirectory()) {
                            String[] files = readFromSDCard(m_objCurrentDir, strFileName);
                            checkDirectory(files);
                            setArrayAdapterEx();

                        } else {
                            File objPath = new File(m_objCurrentDir, strFileName);
                            // Choosing a file only fills the edit box; nothing is returned until
                            // OK is pressed.
                            updatePathText(objPath);
                        }
                    }
                } else {
                    if (objTempFile.canRead()) {
                        if (objTempFile.isDirectory()) {
                            String[] files = readFromSDCard(m_objCurrentDir, strFileName);
                            checkDirectory(files);
                            setArrayAdapterEx();

                        } else {
                            File objPath = new File(m_objCurrentDir, strFileName);
                            updatePathText(objPath);
                        }
                    }

                }

            }
        });

        // Returning true consumes the long press, so no tap is delivered after it. False is
        // returned when the entry cannot be read.
        m_objView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                String strFileName = m_alPathList[position];
                File objTempFile = new File(m_objCurrentDir, strFileName);

                if (FileLib.isScopedStorage(FileSelectActivity.this, objTempFile)) {
                    DocumentFile objDocFile = FileLib.getDocumentFile(FileSelectActivity.this, objTempFile, true);
                    if (objDocFile == null) {
                        return false;
                    }

                    if (objDocFile.canRead()) {
                        checkDelete(objTempFile, strFileName);
                        return true;
                    }
                } else {
                    if (objTempFile.canRead()) {
                        checkDelete(objTempFile, strFileName);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Leaves the box unchanged when the path does not exist or canonicalisation throws.
     */
    private void updatePathText(File objFileDir) {

        try {
            if (objFileDir.exists()) {
                String strDirPath = objFileDir.getCanonicalPath();
                m_objPathEdit.setText(strDirPath);
            }
        } catch (IOException objExcept) {
        }
    }

    /**
     * Shows a confirmation dialog; nothing is deleted until OK is pressed in it.
     */
    private void checkDelete(final File objFile, String strFileName) {
        AlertDialogEx.Builder builder = new AlertDialogEx.Builder(this);
        builder.setTitle("Operation");
        builder.setMessage("Delete : " + strFileName);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (FileLib.isScopedStorage(FileSelectActivity.this, objFile)) {
                    DocumentFile objDocFile = FileLib.getDocumentFile(FileSelectActivity.this, objFile, true);
                    if (objDocFile == null) {
                        return;
                    }

                    objDocFile.delete();
                } else {
                    objFile.delete();
                }

                // Re-lists the current folder and rebuilds the adapter, so the deleted entry
                // leaves the list. This runs even if delete() returned false.
                String[] files = readFromSDCard(m_objCurrentDir, "");
                checkDirectory(files);
                setArrayAdapterEx();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        builder.show();
    }

    //--------------------------------------------------------------------------------------------
    // 메뉴 처리
    //--------------------------------------------------------------------------------------------
    private void checkSaveSelect() {
        // The path comes from the edit box text, so a path the user typed by hand is used just
        // like one picked from the list.
        String strPath = m_objPathEdit.getText().toString();
        File objPath = new File(strPath);

        // The save modes, and any mode with an EXCEL project, require an existing regular file.
        // The other modes accept any existing path, folders included.
        if (FILE_SAVE <= m_nMode || !StringLib.isEmpty(m_strEXCEL_ProjectName)) {
            if (!objPath.isFile()) {
                Toast.makeText(this, getString(R.string.message_select_save_file), Toast.LENGTH_SHORT).show();
            } else {
                Intent objIntent = new Intent();
                objIntent.putExtra("SELECT_PATH", strPath);

                // SMART_VAR is echoed back unchanged so the caller can match the result to its
                // request.
                if (m_strVarName != null) {
                    objIntent.putExtra("SMART_VAR", m_strVarName);
                }

                setResult(RESULT_OK, objIntent);
                finish();
            }
        } else {
            if (!objPath.exists()) {
                Toast.makeText(this, "Select Existing File", Toast.LENGTH_SHORT).show();
            } else {
                // 이미지를 선택하면 바로 선택해서 종료
                if (m_nMode == IMAGE_SELECT_SCAN) {
                    // IMAGE_SELECT_SCAN returns right away. FILE_SELECT and IMAGE_SELECT_SIGNAL
                    // first ask for a subject.
                    selectImageClose(strPath);
                } else {
                    String strSubject = getText(R.string.title_input_subject).toString();
                    showInputDialog(strSubject, "Input Subject", strPath);
                }
            }
        }
    }

    /**
     * Inflates a one-field entry layout, labelled and prefilled with the subject hint text. OK
     * passes the field text and strPath to selectSignalClose; Cancel only closes the dialog.
     */
    public void showInputDialog(String strTitle, String strMessage, final String strPath) {
        AlertDialogEx.Builder objDialog = new AlertDialogEx.Builder(this);
        LayoutInflater objLayout = LayoutInflater.from(this);
        View objTextEntry = objLayout.inflate(R.layout.spinner_edit_text, null);

        objDialog.setView(objTextEntry);
        final EditText input = (EditText) objTextEntry.findViewById(R.id.dialog_input);

        final TextView artist_title = (TextView) objTextEntry.findViewById(R.id.artist);
        artist_title.setText(getText(R.string.subject_hint).toString() + " :");
        input.setText(getText(R.string.subject_hint).toString());

        objDialog.setTitle(strTitle);
        objDialog.setIcon(R.drawable.input_alert);

        //------------------------------------------------------------------------------------
        // 확인 버튼 이벤트 처리
        //------------------------------------------------------------------------------------
        objDialog.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = input.getText().toString();
                // The dialog is dismissed before the activity finishes inside selectSignalClose.
                dialog.dismiss();
                selectSignalClose(value, strPath);
            }
        });

        objDialog.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        objDialog.show();
    }

    // 신호 선택 바로 종료
    private void selectSignalClose(String strValue, String strPath) {
        Intent objIntent = new Intent();
        // Joins the fields with "$"; for example, info "S1", subject "Test" and mode 2 give
        // "S1$Test$2".
        strValue = m_strSignalInfo + "$" + strValue + "$" + m_nMode;

        objIntent.putExtra("SIGNAL_INFO", strValue);
        objIntent.putExtra("SELECT_PATH", strPath);

        setResult(RESULT_OK, objIntent);
        finish();
    }

    // 영상 선택 바로 종료
    private void selectImageClose(String strPath) {
        // Only the path is returned; no subject or SIGNAL_INFO is added for scan images.
        Intent objIntent = new Intent();
        objIntent.putExtra("SELECT_PATH", strPath);

        setResult(RESULT_OK, objIntent);
        finish();
    }
}
