package com.bralador.pqbos.script.server;

import android.content.Context;

/**
 * The script functions' shared state: the context they reach storage through.
 */
public class CFuncServer
{
	public static Context s_Context;
}
