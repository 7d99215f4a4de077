/*
 * Builds a runtime alert dialog step by step: the Builder makes the dialog at once, each setter
 * applies straight to it, and show displays and returns that same dialog. The title header is made
 * on the first setIcon or setTitle call and installed as the custom title. Its icon is child 0 and
 * its text child 1, the positions both setters read. setView and setItems both set the content
 * view, so whichever runs last wins.
 */
package com.bralador.pqbos.model.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bralador.pqbos.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The runtime's alert dialog, built through its Builder. Its title (icon and text) is a
 * LinearLayout with the id topPanel, which a dialog may add its own tools to.
 */
public class AlertDialogEx extends AlertDialog
{
	protected AlertDialogEx(Context context)
	{
		super(context);
	}

	public static class Builder
	{
		private final AlertDialogEx m_objDialog;
		private LinearLayout m_wndTopPanel = null;

		public Builder(Context context)
		{
			m_objDialog = new AlertDialogEx(context);
		}

		private LinearLayout getTopPanel()
		{
			if (m_wndTopPanel == null) {
				Context context = m_objDialog.getContext();
				m_wndTopPanel = new LinearLayout(context);
				m_wndTopPanel.setId(R.id.topPanel);
				m_wndTopPanel.setGravity(Gravity.CENTER_VERTICAL);
				// These paddings are in pixels, not dp, while setTextSize(18) below is in sp.
				m_wndTopPanel.setPadding(24, 24, 24, 8);
				ImageView wndIcon = new ImageView(context);
				// The icon starts hidden, so a header with only a title leaves no icon gap;
				// setIcon shows it.
				wndIcon.setVisibility(View.GONE);
				m_wndTopPanel.addView(wndIcon);
				TextView wndTitle = new TextView(context);
				wndTitle.setTextSize(18);
				wndTitle.setPadding(16, 0, 16, 0);
				// Width 0 with weight 1 lets the title take all the width the icon leaves, and any
				// tool added later sits after it.
				m_wndTopPanel.addView(wndTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				m_objDialog.setCustomTitle(m_wndTopPanel);
			}
			return m_wndTopPanel;
		}

		public void setView(View wndView)
		{
			m_objDialog.setView(wndView);
		}

		public void setIcon(int nIconId)
		{
			ImageView wndIcon = (ImageView) getTopPanel().getChildAt(0);
			wndIcon.setImageResource(nIconId);
			wndIcon.setVisibility(View.VISIBLE);
		}

		public void setTitle(String strTitle)
		{
			((TextView) getTopPanel().getChildAt(1)).setText(strTitle);
		}

		public void setTitle(int nTitleId)
		{
			setTitle(m_objDialog.getContext().getString(nTitleId));
		}

		public void setMessage(String strMessage)
		{
			m_objDialog.setMessage(strMessage);
		}

		public void setPositiveButton(int nTextId, DialogInterface.OnClickListener listener)
		{
			setPositiveButton(m_objDialog.getContext().getString(nTextId), listener);
		}

		public void setPositiveButton(String strText, DialogInterface.OnClickListener listener)
		{
			m_objDialog.setButton(BUTTON_POSITIVE, strText, listener);
		}

		public void setNegativeButton(int nTextId, DialogInterface.OnClickListener listener)
		{
			setNegativeButton(m_objDialog.getContext().getString(nTextId), listener);
		}

		public void setNegativeButton(String strText, DialogInterface.OnClickListener listener)
		{
			m_objDialog.setButton(BUTTON_NEGATIVE, strText, listener);
		}

		public void setItems(String[] arItems, DialogInterface.OnClickListener listener)
		{
			setItems(arItems, new int[0], listener);
		}

		/**
		 * A list of choices, each with its icon where there is one; a tap gives its index to the
		 * listener and closes the dialog.
		 */
		public void setItems(String[] arItems, int[] arIcons, DialogInterface.OnClickListener listener)
		{
			ArrayList<Map<String, Object>> alRows = new ArrayList<>();
			for (int i = 0; i < arItems.length; i++) {
				HashMap<String, Object> mapRow = new HashMap<>();
				// Rows beyond the icon array get resource id 0, meaning no icon; with
				// setItems(arItems, listener) every row is like that.
				mapRow.put("icon", i < arIcons.length ? arIcons[i] : 0);
				mapRow.put("name", arItems[i]);
				alRows.add(mapRow);
			}
			ListView wndList = new ListView(m_objDialog.getContext());
			wndList.setAdapter(new SimpleAdapterEx(m_objDialog.getContext(), alRows, R.layout.spinner_simple_list, new String[] {"icon", "name"},
					new int[] {android.R.id.icon, android.R.id.text1}));
			wndList.setOnItemClickListener((parent, view, nPosition, nId) -> {
				// The listener gets the dialog and the tapped row's position before the dialog
				// closes, so it need not dismiss it.
				listener.onClick(m_objDialog, nPosition);
				m_objDialog.dismiss();
			});
			m_objDialog.setView(wndList);
		}

		public AlertDialogEx show()
		{
			// Call the setters before show, because an AlertDialog takes its custom title and view
			// into its layout when first shown.
			m_objDialog.show();
			return m_objDialog;
		}
	}
}
