package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.control.ScrollofAtom;
import com.bralador.pqbos.toplight.LightJDoc;

import java.util.ArrayList;

/**
 * The control of the matrix scroll atom: nColumns x nRows cells of the bound atoms.
 */
public class MatrixScrollofAtom extends ScrollofAtom
{
	public MatrixScrollofAtom(Context context, ArrayList<Atom> alBindedAtoms, LightJDoc objDoc, int nScrIndex, int nColumns, int nRows)
	{
		super(context, alBindedAtoms, objDoc, nScrIndex, nColumns, nRows);
	}
}
