/*
 * DiffUtil callback that compares an old and a new snapshot of the atom's list. A snapshot holds
 * string rows plus parallel lists of per-row maps for images, radio, check and range-slider
 * values. Only the kinds the atom binds are compared. The caller sets both snapshots through the
 * setters before diffing. Identity and content use the same test: the string rows are equal, and
 * each bound kind's maps are equal at the same positions. Any mismatch in size, or any exception,
 * counts as different.
 */
package com.bralador.pqbos.topatom.extra;

import android.view.View;

import androidx.recyclerview.widget.DiffUtil;

import com.bralador.pqbos.topatom.ExtensionScrollAtom;

import java.util.ArrayList;
import java.util.HashMap;

public class ExtensionScrollCallback extends DiffUtil.Callback {

    private ExtensionScrollAtom objAtom;

    public ExtensionScrollCallback(ExtensionScrollAtom objatom){
        objAtom = objatom;
    }

    /**
     * Each row is a list of strings, compared element by element with ArrayList.equals.
     */
    private ArrayList<ArrayList<String>> m_alOldStrDatas = new ArrayList<>();
    private ArrayList<ArrayList<String>> m_alNewStrDatas = new ArrayList<>();
    /**
     * Map equality compares byte arrays by reference. Two rows match only if they hold the same
     * array objects, even when the bytes are equal.
     */
    private ArrayList<HashMap<String, byte[]>> m_alOldImageDatas = new ArrayList<>();
    private ArrayList<HashMap<String, String>> m_alOldRadioDatas = new ArrayList<>();
    private ArrayList<HashMap<String, Boolean>> m_alOldCheckDatas = new ArrayList<>();
    /**
     * The float arrays are also compared by reference through map equality.
     */
    private ArrayList<HashMap<String, float[]>> m_alOldRangeSliderDatas = new ArrayList<>();
    private ArrayList<HashMap<String, byte[]>> m_alNewImageDatas = new ArrayList<>();
    private ArrayList<HashMap<String, String>> m_alNewRadioDatas = new ArrayList<>();
    private ArrayList<HashMap<String, Boolean>> m_alNewCheckDatas = new ArrayList<>();
    private ArrayList<HashMap<String, float[]>> m_alNewRangeSliderDatas = new ArrayList<>();
    private int nType;
    private HashMap<String, View> m_hmlOldChangedPropertyView;
    private HashMap<String, View> m_hmlNewChangedPropertyView;

    @Override
    public int getOldListSize() {
        // Checks scan, radio, check and range slider in that order. The first bound kind whose
        // list is longer than the string list sets the size. Example: scan and radio are bound,
        // with 3 rows, 5 image maps and 7 radio maps. The result is 5, and radio is never looked
        // at.
        if(objAtom.isBindScan() && m_alOldStrDatas.size() < m_alOldImageDatas.size())
            return m_alOldImageDatas.size();
        else if(objAtom.isBindRadio() && m_alOldStrDatas.size() < m_alOldRadioDatas.size())
            return m_alOldRadioDatas.size();
        else if(objAtom.isBindCheck() && m_alOldStrDatas.size() < m_alOldCheckDatas.size())
            return m_alOldCheckDatas.size();
        else if(objAtom.isBindRangeSlider() && m_alOldStrDatas.size() < m_alOldRangeSliderDatas.size())
            return m_alOldRangeSliderDatas.size();
        else
            return m_alOldStrDatas.size();
    }

    @Override
    public int getNewListSize() {
        // Uses the same priority as getOldListSize, applied to the new snapshot.
        if(objAtom.isBindScan() && m_alNewStrDatas.size() < m_alNewImageDatas.size())
            return m_alNewImageDatas.size();
        else if(objAtom.isBindRadio() && m_alNewStrDatas.size() < m_alNewRadioDatas.size())
            return m_alNewRadioDatas.size();
        else if(objAtom.isBindCheck() && m_alNewStrDatas.size() < m_alNewCheckDatas.size())
            return m_alNewCheckDatas.size();
        else if(objAtom.isBindRangeSlider() && m_alNewStrDatas.size() < m_alNewRangeSliderDatas.size())
            return m_alNewRangeSliderDatas.size();
        else
            return m_alNewStrDatas.size();
    }


    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        boolean bSame = true;
        boolean bDataSizeEqual = true;
        int nOldStrSize = 0;

        try {
            // With no string rows on either side, the bound extra lists decide. nOldStrSize stays
            // 0, so any non-empty extra list makes the items differ.
            if(m_alNewStrDatas.size() == 0 && m_alOldStrDatas.size() == 0){
                bSame = true;
            }else if(m_alNewStrDatas.size() != m_alOldStrDatas.size()){
                bSame = false;
                bDataSizeEqual = false;
            }else {
                // Positions can go past the string rows when the list size came from a longer
                // extra list. Such positions count as different.
                if(oldItemPosition >= m_alOldStrDatas.size() || newItemPosition >= m_alNewStrDatas.size())
                    return false;

                bSame = m_alOldStrDatas.get(oldItemPosition).equals(m_alNewStrDatas.get(newItemPosition));
                nOldStrSize = m_alOldStrDatas.size();
            }


            if(bSame){
                if(objAtom.isBindScan()) {
                    if (m_alNewImageDatas.size() == 0 && m_alOldImageDatas.size() == 0) {
                        bSame = true;
                    } else if (m_alNewImageDatas.size() == m_alOldImageDatas.size()) {
                        // Maps are compared only when old and new have the same number of maps and
                        // that number equals the row count. Example: 4 rows with 4 image maps on
                        // each side are compared at those positions, but 4 rows with 3 maps are
                        // different.
                        if (bDataSizeEqual && nOldStrSize == m_alOldImageDatas.size())
                            bSame = (m_alOldImageDatas.get(oldItemPosition).equals(m_alNewImageDatas.get(newItemPosition))) ? true : false;
                        else
                            bSame = false;
                    } else {
                        bSame = false;
                    }
                }
                if(bSame){
                    if(objAtom.isBindRadio()) {
                        if ((m_alNewRadioDatas.size() == 0 && m_alOldRadioDatas.size() == 0)) {
                            bSame = true;
                        } else if (m_alNewRadioDatas.size() == m_alOldRadioDatas.size()) {
                            if (bDataSizeEqual && nOldStrSize == m_alOldRadioDatas.size())
                                bSame = (m_alOldRadioDatas.get(oldItemPosition).equals(m_alNewRadioDatas.get(newItemPosition))) ? true : false;
                            else
                                bSame = false;
                        } else {
                            bSame = false;
                        }
                    }
                }
                if(bSame) {
                    if (objAtom.isBindCheck()) {
                        if ((m_alNewCheckDatas.size() == 0 && m_alOldCheckDatas.size() == 0)) {
                            bSame = true;
                        } else if (m_alNewCheckDatas.size() == m_alOldCheckDatas.size()) {
                            if (bDataSizeEqual && nOldStrSize == m_alOldCheckDatas.size())
                                bSame = (m_alOldCheckDatas.get(oldItemPosition).equals(m_alNewCheckDatas.get(newItemPosition))) ? true : false;
                            else
                                bSame = false;
                        } else {
                            bSame = false;
                        }
                    }
                }
                if(bSame) {
                    if (objAtom.isBindRangeSlider()) {
                        if ((m_alNewRangeSliderDatas.size() == 0 && m_alOldRangeSliderDatas.size() == 0)) {
                            bSame = true;
                        } else if (m_alNewRangeSliderDatas.size() == m_alOldRangeSliderDatas.size()) {
                            if (bDataSizeEqual && nOldStrSize == m_alOldRangeSliderDatas.size())
                                bSame = (m_alOldRangeSliderDatas.get(oldItemPosition).equals(m_alNewRangeSliderDatas.get(newItemPosition))) ? true : false;
                            else
                                bSame = false;
                        } else {
                            bSame = false;
                        }
                    }
                }
            }
        }catch (Exception e){
            // Errors such as an index out of range make the pair count as different instead of
            // stopping the diff.
            bSame = false;
        }
        return bSame;
    }

    /**
     * Runs exactly the same test as areItemsTheSame. Any pair that passes identity therefore also
     * passes here, and rows are never reported as changed in place.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        boolean bSame = true;
        boolean bDataSizeEqual = true;
        int nOldStrSize = 0;
        try {
            if(m_alNewStrDatas.size() == 0 && m_alOldStrDatas.size() == 0){
                bSame = true;
            }else if(m_alNewStrDatas.size() != m_alOldStrDatas.size()){
                bSame = false;
                bDataSizeEqual = false;
            }else {
                if(oldItemPosition >= m_alOldStrDatas.size() || newItemPosition >= m_alNewStrDatas.size())
                    return false;

                bSame = m_alOldStrDatas.get(oldItemPosition).equals(m_alNewStrDatas.get(newItemPosition));
                nOldStrSize = m_alOldStrDatas.size();
            }

            if(bSame) {
                if(objAtom.isBindScan()) {
                    if (m_alNewImageDatas.size() == 0 && m_alOldImageDatas.size() == 0) {
                        bSame = true;
                    } else if (m_alNewImageDatas.size() == m_alOldImageDatas.size()) {
                        if (bDataSizeEqual && nOldStrSize == m_alOldImageDatas.size())
                            bSame = (m_alOldImageDatas.get(oldItemPosition).equals(m_alNewImageDatas.get(newItemPosition))) ? true : false;
                        else
                            bSame = false;
                    } else {
                        bSame = false;
                    }
                }
                if(bSame) {
                    if(objAtom.isBindRadio()) {
                        if ((m_alNewRadioDatas.size() == 0 && m_alOldRadioDatas.size() == 0)) {
                            bSame = true;
                        } else if (m_alNewRadioDatas.size() == m_alOldRadioDatas.size()) {
                            if (bDataSizeEqual && nOldStrSize == m_alOldRadioDatas.size())
                                bSame = (m_alOldRadioDatas.get(oldItemPosition).equals(m_alNewRadioDatas.get(newItemPosition))) ? true : false;
                            else
                                bSame = false;
                        } else {
                            bSame = false;
                        }
                    }
                }
                if(bSame) {
                    if (objAtom.isBindCheck()) {
                        if ((m_alNewCheckDatas.size() == 0 && m_alOldCheckDatas.size() == 0)) {
                            bSame = true;
                        } else if (m_alNewCheckDatas.size() == m_alOldCheckDatas.size()) {
                            if (bDataSizeEqual && nOldStrSize == m_alOldCheckDatas.size())
                                bSame = (m_alOldCheckDatas.get(oldItemPosition).equals(m_alNewCheckDatas.get(newItemPosition))) ? true : false;
                            else
                                bSame = false;
                        } else {
                            bSame = false;
                        }
                    }
                }
                if(bSame) {
                    if (objAtom.isBindRangeSlider()) {
                        if ((m_alNewRangeSliderDatas.size() == 0 && m_alOldRangeSliderDatas.size() == 0)) {
                            bSame = true;
                        } else if (m_alNewRangeSliderDatas.size() == m_alOldRangeSliderDatas.size()) {
                            if (bDataSizeEqual && nOldStrSize == m_alOldRangeSliderDatas.size())
                                bSame = (m_alOldRangeSliderDatas.get(oldItemPosition).equals(m_alNewRangeSliderDatas.get(newItemPosition))) ? true : false;
                            else
                                bSame = false;
                        } else {
                            bSame = false;
                        }
                    }
                }
            }
        }catch (Exception e){
            bSame = false;
        }
        return bSame;
    }

    public void setDataType(int n){
        nType = n;
    }

    /**
     * The setters keep the caller's lists without copying them. Changing those lists before the
     * diff runs changes what gets compared.
     */
    public void setOldStrDatas(ArrayList<ArrayList<String>> al){
        m_alOldStrDatas = al;
    }

    public void setNewStrDatas(ArrayList<ArrayList<String>> al){
        m_alNewStrDatas = al;
    }

    public void setOldImageDatas(ArrayList<HashMap<String, byte[]>> al){
        m_alOldImageDatas = al;
    }

    public void setOldRadioDatas(ArrayList<HashMap<String, String>> al) {
        this.m_alOldRadioDatas = al;
    }

    public void setOldCheckDatas(ArrayList<HashMap<String, Boolean>> al) {
        this.m_alOldCheckDatas = al;
    }

    public void setOldRangeSliderDatas(ArrayList<HashMap<String, float[]>> m_alOldRangeSliderDatas) {
        this.m_alOldRangeSliderDatas = m_alOldRangeSliderDatas;
    }

    public void setNewImageDatas(ArrayList<HashMap<String, byte[]>> al){
        m_alNewImageDatas = al;
    }

    public void setNewRadioDatas(ArrayList<HashMap<String, String>> al) {
        this.m_alNewRadioDatas = al;
    }

    public void setNewCheckDatas(ArrayList<HashMap<String, Boolean>> al) {
        this.m_alNewCheckDatas = al;
    }

    public void setNewRangeSliderDatas(ArrayList<HashMap<String, float[]>> m_alNewRangeSliderDatas) {
        this.m_alNewRangeSliderDatas = m_alNewRangeSliderDatas;
    }

    public void setOldChangedPropertyView(HashMap<String, View> hmlOldChangedPropertyView){
        this.m_hmlOldChangedPropertyView = hmlOldChangedPropertyView;
    }

    public void setNewChangedPropertyView(HashMap<String, View> hmlNewChangedPropertyView) {
        this.m_hmlNewChangedPropertyView = hmlNewChangedPropertyView;
    }
}
