/*
 * Holds the speech atom's settings and loads them from an archive. Defaults are a region-qualified
 * language code, volume 100, zero for the other numbers, tags off and empty strings. VerbalTTS
 * reads getSoundVolume to set the engine volume.
 */
package com.bralador.pqbos.topverbalatom;

import com.bralador.pqbos.topatom.LookAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class VerbalTTSAttrib extends LookAttrib
{
    /**
     * A code with region, unlike the short "ko" fallback in VerbalTTS.raw_ConfigTtsSoundAction.
     */
    protected String m_strLanguageCode 		= "ko-KR";
    protected int	 m_nVoiceType 			= 0;
    protected int	 m_nVoicePitch          = 0;
    protected int	 m_nVoiceRate 			= 0;
    /**
     * A percentage; VerbalTTS divides it by 100.0 for the engine, so 100 is full volume.
     */
    protected int	 m_nSoundVolume 		= 100;
    protected boolean m_bEnableTag			= false;
    protected int	 m_nInputMethod 		= 0;
    protected int	 m_nOutputMethod        = 0;
    protected String m_strInputValue 		= "";
    protected String m_strOutputValue 		= "";

    /**
     * Fixed values: no title, and zero for alignment, font key and line alignment, whatever is
     * stored.
     */
    public String getTitle()      { return null;}
    public int getAlign()          { return 0; }
	public int getFontKey()        { return 0; }
	public int getLineAlign()      { return 0; }

    public String getLanguageCode()            { return m_strLanguageCode;    }
    public void   setLanguageCode( String str )            { m_strLanguageCode = str;     }

    public int  getVoiceType()              { return m_nVoiceType;  }
    public void setVoiceType( int n )              { m_nVoiceType = n;          }


    public int  getVoicePitch()             { return m_nVoicePitch; }
    public void setVoicePitch( int n )             { m_nVoicePitch = n;         }

    public int  getVoiceRate()              { return m_nVoiceRate;  }
    public void setVoiceRate( int n )              { m_nVoiceRate = n;          }

    public int  getSoundVolume()            { return m_nSoundVolume; }
    public void setSoundVolume( int n )            { m_nSoundVolume = n;        }

    public boolean getEnableTag()                { return m_bEnableTag;    }
    public void    setEnableTag( boolean b )                { m_bEnableTag = b;         }

    public int  getInputMethod()            { return m_nInputMethod; }
    public void setInputMethod( int n )            { m_nInputMethod = n;        }

    public int  getOutputMethod()           { return m_nOutputMethod; }
    public void setOutputMethod( int n )           { m_nOutputMethod = n;       }

    public String getInputValue()               { return m_strInputValue;     }
    public void   setInputValue( String str )               { m_strInputValue = str;      }

    public String getOutputValue()              { return m_strOutputValue;    }
    public void   setOutputValue( String str )              { m_strOutputValue = str;     }


    /*
    *********************************************************************************************************
    *                                          serialize : 객체의 데이터를 모두 처리한다.
    * @param ar :
    *********************************************************************************************************
    **/
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        // Base fields are handled first, so this class's data follows them in the archive.
        super.serialize(ar);

        // The returned version is not used.
        ar.getVersion( "__CAttrib" );


        // Fields are read only when loading; when storing, this method writes nothing of its own.
        if( !ar.isStored() )
        {
            // The read order must match the archive exactly: one string, four ints, a boolean, two
            // ints, two strings. A mismatch shifts every later field.
            m_strLanguageCode  	= ar.toStringX();
            m_nVoiceType 		= ar.toInt();
            m_nVoicePitch 		= ar.toInt();
            m_nVoiceRate 		= ar.toInt();
            m_nSoundVolume 		= ar.toInt();

            m_bEnableTag 		= ar.toBoolean();
            m_nInputMethod 		= ar.toInt();
            m_nOutputMethod 	= ar.toInt();
            m_strInputValue 	= ar.toStringX();
            m_strOutputValue 	= ar.toStringX();
        }
    }
}
