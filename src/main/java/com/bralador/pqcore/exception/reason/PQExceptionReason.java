/*
 * Holds reason texts for script errors. The instance fields start with Korean defaults, and the
 * constructor replaces each one with a string loaded from the application's resources, so the
 * texts should be read from a constructed instance.
 */
package com.bralador.pqcore.exception.reason;

import android.content.res.Resources;

import com.bralador.pqandroid.application.ContextApplication;

final public class PQExceptionReason {
    public PQExceptionReason() {
        // Runs after the field initializers, so every instance field below ends up with its
        // resource text; a missing id throws Resources.NotFoundException and no instance is
        // produced.
        Resources objResources = ContextApplication.getInstance().getResources();
        s_PQScript_NotExistGlobalScript = objResources.getString(2131691193);
        s_PQScript_NotExistScriptFile = objResources.getString(2131691194);
        s_PQScript_FailCreateSymbolTable = objResources.getString(2131691195);
        s_PQScript_FailCreateSymbol = objResources.getString(2131691196);
        s_PQScript_FailGetScriptEntry = objResources.getString(2131691197);
        s_PQScript_InvalidArgument = objResources.getString(2131691198);
    }

    public static final String s_PQLogin_FailGetStateManager = "";
    public static final String s_PQSerialize_FailCreateNewInstance = "";
    public static final String s_PQSerialize_FailGetRuntimeClass = "";
    public static final String s_Not_Login = "";
    public String s_PQScript_NotExistGlobalScript = "전역스크립트가 없습니다.";
    public String s_PQScript_NotExistScriptFile = "스크립트 파일이 없습니다.";
    public String s_PQScript_FailCreateSymbolTable = "SymbolTable을 만들 수 없습니다.";
    public String s_PQScript_FailCreateSymbol = "Symbol을 만들 수 없습니다.";
    public String s_PQScript_FailGetScriptEntry = "ScriptEntry를 찾을 수 없습니다.";
    public String s_PQScript_InvalidArgument = "인자가 잘못되었습니다.";
}
