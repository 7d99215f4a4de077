/*
 * Holds the integer and string constants the query manager uses for SQL modes, aggregate function
 * kinds, conjunctions, IN/LIKE kinds, text and table kinds, and parameter types and directions.
 * The nested classes hold only static final constants, so they are read as QMDefine.SQLMODE.SELECT
 * with no instance. Only SUBSQL and USERTABLE are instance state, and constructing QMDefine
 * replaces their defaults with localized strings, so the application context must exist before
 * construction.
 */
package com.bralador.pqbos.toplight.QueryMgr.Define;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;

/**
 * 질의 매니저 기본 정의 자료
 */
public class QMDefine
{
     // SQL 실행 모드
     public class SQLMODE	
     {
    	 /**
    	  * NONE is -1 while the real modes count up from 0, so it never collides with a mode.
    	  */
    	 public static final int NONE = -1;
    public static final int SELECT    	   = 0;   
    public static final int INSERT    = 1;
    public static final int UPDATE    = 2;
    public static final int DELETE    = 3;
    public static final int TEXT      = 4;
    public static final int PROCEDURE = 5;
     }
     
     // 함수 종류
     public class FUNC_KIND	
     {
        	/**
        	 * Unlike SQLMODE and CONJUNCT_KIND, this NONE is 0, so a zero-initialized int field
        	 * already means no function.
        	 */
        	public static final int NONE   		= 0;
        	public static final int FIELD_AVG   = 1;   /**< Average */
        	public static final int FIELD_CNT   = 2;   /**< Count */
        	public static final int FIELD_SUM   = 3;   /**< Summation */
        	public static final int FIELD_MIN   = 4;   /**< Minimum */
        	public static final int FIELD_MAX   = 5;   /**< Maximum */
        	public static final int FIELD_SUBSTRING   = 6;   /**< SubString */
        	public static final int FIELD_ISNULL   = 7;   /**< IsNull */
     }
     // Conjunct 종류
     public class CONJUNCT_KIND
     {
    	 public static final int NONE   		= -1;   
    	 public static final int AND   			= 0;   
    	 public static final int OR   			= 1;   
     }
     
     // In 종류
     public class IN_KIND	
     {
    	 public static final int IN = 0;
    	 public static final int NOTIN = 1;
    	 public static final int LIKE_START = 2;
    	 public static final int LIKE_END = 3;
     }
     
     // Reference 종류
     public class TEXT_KIND	
     {
    	 public static final int NORMAL    = 0;
    	 public static final int SUBSQL    = 1;
    	 public static final int PROPVAR   = 2;
     }

     // TABLE 종류
     public class TABLE_KIND
     {
        public static final int TB_NORMAL   = 0;
        public static final int TB_SUBSQL   = 1;
        public static final int TB_USER     = 2;
        public static final int TB_PROCEDURE = 3;
     }
     
     public class PARAM_TYPE
     {	 
     	/**
     	 * These codes are not sequential, so compare against the named constants rather than using
     	 * them as indexes or ranges.
     	 */
     	public static final int _Int 		= 0x0438;
     	public static final int _Double 	= 0x0439;
     	public static final int _String 	= 0x043A;
     	public static final int _Date 		= 0x0405;
     	public static final int _Cursor 	= 0x0532;
     };
     
     public class PARAM_DIR
     {
         public static final int _ReturnValue	= 0x0443;
         public static final int _Input			= 0x052F;
         public static final int _Output		= 0x0530;
         public static final int _InputOutput	= 0x0531;
     };
     
     public static final String NONELINK = "#NONE#";
     public static final int	BASE_TABID = 9423;   
     
     /**
      * This is the literal text NULL, not a Java null reference.
      */
     public static final String NULLVALUE    = "NULL";
     
     // 조건 종류
     public static final String COND_AND    = "AND";
     public static final String COND_OR   = "OR";
     
     // 정렬 종류
     public static final String SORT_ASC    = "ASC";
     public static final String SORT_DESC   = "DESC";
     
     /**
      * Field initializers run before the constructor body, so these defaults are always
      * overwritten once construction finishes.
      */
     public String SUBSQL = "(부질의)";   /**< 부질의 부호 */
     public String USERTABLE = "(사용자지정)"; /**< 사용자 테이블 부호    */
     
     public QMDefine()
     {
    	 // Throws if the application singleton is not yet set or the string resource is missing.
    	 SUBSQL =   ContextApplication.getInstance().getResources().getString(R.string.expr_text_subsql);
    	 USERTABLE  =  ContextApplication.getInstance().getResources().getString(R.string.expr_text_user_table);
     }
     
}
