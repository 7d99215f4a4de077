/*
 * Builds error-message text for the core's exceptions. The static getMessage overloads reduce an
 * object to its class and a class to its simple name, then join that name and a message as "Name -
 * message". An instance supplies the localized texts: field initializers set Korean defaults, and
 * the constructor then replaces them with strings from the application's resources, so read them
 * from a constructed instance.
 */
package com.bralador.pqcore.exception.message;

import android.content.res.Resources;

import com.bralador.pqandroid.application.ContextApplication;

public final class PQExceptionMessage {
    /**
     * A null objSource throws NullPointerException at getClass(); otherwise the runtime class, not
     * the declared type, gives the prefix.
     */
    public static String getMessage(Object objSource, String strMessage) {
        return PQExceptionMessage.getMessage(objSource.getClass(), strMessage);
    }

    /**
     * getSimpleName() drops the package, and an anonymous class yields an empty name, so the
     * result then starts with " - ".
     */
    public static String getMessage(Class objClass, String strMessage) {
        return PQExceptionMessage.getMessage(objClass.getSimpleName(), strMessage);
    }

    /**
     * Concatenates without checks: getMessage("Loader", "failed") gives "Loader - failed", and a
     * null argument appears as the text "null".
     */
    public static String getMessage(String strClassName, String strMessage) {
        String strResult = "";
        strResult += strClassName;
        strResult += " - ";
        strResult += strMessage;
        return strResult;
    }

    public PQExceptionMessage() {
        // Field initializers run before this body, so each getString call overwrites its literal
        // default; an id missing from the resources throws Resources.NotFoundException and
        // construction fails.
        Resources objResources = ContextApplication.getInstance().getResources();
        s_PQAPServer_FailCreateEJB = objResources.getString(2131691180);
        s_PQAPServer_FailRemoveEJB = objResources.getString(2131691185);
        s_PQAPServer_FailExecuteQuery = objResources.getString(2131691186);
        s_PQAPServer_FailExecuteTransactionQuery = objResources.getString(2131691187);
        s_PQAPServer_FailGetTopCommInfo = objResources.getString(2131691188);
        s_PQAPServer_FailLogin = objResources.getString(2131691189);
        s_PQAPServer_FailLogout = objResources.getString(2131691190);
        s_PQSerialize_FailDeserialize_MismatchedVersion = objResources.getString(2131691191);
        s_PQScript_FailExecuteScript = objResources.getString(2131691192);
        s_PQScript_FailLoadScriptFile = objResources.getString(2131691181);
        s_PQScript_NotFoundScript = objResources.getString(2131691182);
        s_PQScript_FailSetFormGlobalMemberData = objResources.getString(2131691183);
        s_PQScript_FailCreateForm = objResources.getString(2131691184);

        // Copies the already resolved login text instead of loading another id, so both login
        // fields hold the same string after construction; a later assignment to one does not
        // change the other.
        s_PQLogin_FailLogin = s_PQAPServer_FailLogin;
    }

    public static final String s_PQApplet_FailExecuteApplet = "";
    public static final String s_PQModel_NotFoundModel = "";
    public static final String s_PQScript_FailCallDelegate = "";
    public static final String s_PQSerialize_FailDeserialize = "";
    public static final String s_PQSerialize_FailSerialize = "";
    public static final String s_PQService_FailExecuteService = "";
    public static final String s_PQStart_FailGetDepInfo = "";
    public static final String s_PQAPServer_FailCommit = "";
    public static final String s_PQAPServer_FailCursorClose = "";
    public static final String s_PQAPServer_FailCursorOpen = "";
    public static final String s_PQAPServer_FailRollback = "";
    public static final String s_PQAPServer_FailTransEnd = "";
    public static final String s_PQAPServer_FailTransStart = "";
    public static final String s_PQAPServer_NotTransStart = "";
    /**
     * The constructor reassigns every instance field below, so these literals are only what the
     * fields hold before its body runs.
     */
    public String s_PQAPServer_FailCreateEJB = "AP서버 연격 객체를 생성할 수 없습니다.";
    public String s_PQAPServer_FailRemoveEJB = "AP서버 연격 객체를 소멸시킬 수 없습니다.";
    public String s_PQAPServer_FailExecuteQuery = "쿼리를 실행 할 수 없습니다.";
    public String s_PQAPServer_FailExecuteTransactionQuery = "Transaction 쿼리를 실행 할 수 없습니다";
    public String s_PQAPServer_FailGetTopCommInfo = "TOP_COMM 정보를 가져올 수 없습니다.";
    public String s_PQAPServer_FailLogin = "로그인을 하지 못했습니다.";
    public String s_PQAPServer_FailLogout = "로그아웃을 하지 못했습니다.";
    public String s_PQLogin_FailLogin = "로그인을 하지 못했습니다.";
    public String s_PQSerialize_FailDeserialize_MismatchedVersion = "지원하지 않는 serialize 버전 입니다.";
    public String s_PQScript_FailExecuteScript = "스크립트를 실행 할 수 없습니다.";
    public String s_PQScript_FailLoadScriptFile = "스트립트 파일을 로드할 수 없습니다.";
    public String s_PQScript_NotFoundScript = "스트립트 파일이 없습니다.";
    public String s_PQScript_FailSetFormGlobalMemberData = "폼 전역변수를 설정할 수 없습니다.";
    public String s_PQScript_FailCreateForm = "폼을 생성할 수 없습니다.";
}
