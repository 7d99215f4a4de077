/*
 * Builds the list shown in one tab of SignalDialog: a row for each document item in the given
 * array, then four fixed action rows. A click highlights the row and is passed to SignalDialog by
 * position, items by their index and action rows by their offset past the item count. A long click
 * on an item opens the modify or delete dialog. The factory keeps the array reference, so
 * positions are matched against the array as it is when clicked.
 */
package com.bralador.pqbos.topatom.control.signal;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;

import com.bralador.pqbos.R;
import com.bralador.pqbos.library.GraphicLib;

import java.util.ArrayList;
import java.util.HashMap;

public class SignalTabFactory implements TabHost.TabContentFactory {

	/**
	 * Row last clicked in this list, kept so its highlight can be cleared on the next click.
	 */
	private View					m_focusView;
	private Context 				m_objContext;
	private SignalDialog			m_objDialog;
	private ArrayList<DocumentDataItem> m_alItems;

	public SignalTabFactory(Context objContext, ArrayList<DocumentDataItem> alItems, SignalDialog objDialog)
	{
		m_objContext = objContext;
		m_alItems = alItems;
		m_objDialog = objDialog;
	}

	@Override
	public View createTabContent(String strTabTag)
	{
		return initDataItem(m_alItems);
	}
	
	private ListView initDataItem(ArrayList<DocumentDataItem> alItems)
	{
		ArrayList<HashMap<String, Object>> arList = new ArrayList<HashMap<String,Object>>();

		for(int i=0; i<alItems.size(); i++){
			DocumentDataItem objItem = alItems.get(i);

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("icon", R.drawable.app_icon);
			map.put("name", objItem.getSubject());
			arList.add(map);		
		}

		// Four action rows follow the document items: file select, gallery, camera, web URL
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("icon", R.drawable.ic_folder);
		map1.put("name", m_objContext.getText(R.string.video_title_select).toString());
		arList.add(map1);

		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("icon", R.drawable.ic_add_picture);
		map2.put("name", m_objContext.getText(R.string.text_title_select).toString());
		arList.add(map2);
		
		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("icon", R.drawable.ic_capture);
		map4.put("name", m_objContext.getText(R.string.text_title_capture).toString());
		arList.add(map4);

		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("icon", R.drawable.ic_add_url);
		map3.put("name", m_objContext.getText(2131691289).toString());
		arList.add(map3);

		// The row layout depends on GraphicLib.isGalTab(); either one is filled through
		// android.R.id.icon and android.R.id.text1 from the "icon" and "name" keys.
		int iAdapterCode = GraphicLib.isGalTab() ? R.layout.simple_list_item_gal_2 : R.layout.simple_list_item_2;
		
		SimpleAdapter objAdapter = new SimpleAdapter(
				m_objContext, 
				arList, 
				iAdapterCode, 
				new String[]{"icon", "name"}, 
				new int[]{android.R.id.icon, android.R.id.text1}
				);

		ListView objListView = new ListView(m_objContext);
		objListView.setAdapter(objAdapter);
		objListView.setDividerHeight(0);
		objListView.setFadingEdgeLength(0);
		objListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> list, View view, int index, long id) {
				// Padding is set again after every background change because a background drawable
				// with padding of its own can replace the view's padding.
				if(m_focusView != null){
					m_focusView.setBackgroundResource(R.drawable.list_no);
					m_focusView.setPadding(10, 0, 0, 0);
				}
				
				view.setBackgroundResource(R.drawable.list_yes);
				view.setPadding(10, 0, 0, 0);
				m_focusView = view;
				
				// With 3 items, positions 0 to 2 are items, 3 opens file select, 4 the gallery, 5
				// the camera activity and 6 the URL dialog; any higher position is ignored.
				int size = m_alItems.size();

				if(index < size){
					DocumentDataItem objItem = m_alItems.get(index);
					m_objDialog.executeItemClick(objItem);
				}
				else if(index == size){
					m_objDialog.openFileSelect("FileSelect");
				}
				else if(index == (size + 1)){
					m_objDialog.openGallery();
				}
				else if(index == (size + 2)){
					m_objDialog.openCameraActivity();
				}
				else if(index == (size + 3)){
					m_objDialog.addWebUrl();
				}
			}
		});

		objListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> list, View view, int index, long id) {
				if(index < m_alItems.size()){
					final DocumentDataItem objItem = m_alItems.get(index);
					m_objDialog.checkDeleteModify(objItem);
					// Consumed, so that the item's open or download does not run as well.
					return true;
				}

				// Action rows are not consumed, so they are left to the normal click handling.
				return false;
			}
		});
		
		return objListView;
	}
}
