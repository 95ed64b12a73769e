/*
 * Reuses the whole list screen and changes only where a tapped row leads: Html_Activity2, with an
 * added "Selected" extra.
 */
package com.alroza.dangjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.html.Html_Activity2;
import com.alroza.dangjian.config.dateConfig;

import lin.jiu.zz.lin_library.tool.zSugar;

public class ErJiListView_Activity2 extends ErJiListView_Activity
{
	@Override
	public void dianji()
	{
		// The parent's listener is set first, and the call below replaces it, so only this
		// listener runs.
		super.dianji();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				if (!(zz_.sugar_getAPNType(context) == -1))
				{
					try
					{
						TextView tv_erji = (TextView) view
								.findViewById(R.id.tv_erji);
						TextView tv_items_title = (TextView) view
								.findViewById(R.id.tv_items_title);

						Intent intent = new Intent();
						intent.setClass(ErJiListView_Activity2.this,
								Html_Activity2.class);
						Bundle mBundle = new Bundle();
						mBundle.putString("erjiname", tv_items_title.getText()
								.toString());
						mBundle.putString("wzid", tv_erji.getText().toString());
						mBundle.putBoolean("b_shoucang", false);
						// Apart from the target class, this extra is the only difference from the
						// parent's bundle.
						mBundle.putString("Selected", "Selected");
						intent.putExtras(mBundle);
						startActivity(intent);
						dateConfig.animEntity animEntity = dateConfig.getAnim(0);
						overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
					} catch (Exception e)
					{
					}

				} else
				{
					zSugar.toast(context, getResources().getString(R.string.z_internet_error));
				}
			}
		});
	}
}
