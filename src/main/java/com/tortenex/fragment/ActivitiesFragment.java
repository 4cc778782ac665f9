/*
 * Shows a list of activity titles fetched from the server and opens a detail screen for the tapped
 * entry. onCreateView inflates the layout and list by resource name, sets the click listener,
 * creates the adapter and starts the request through HttpHelp. textLoaded parses the JSON reply
 * with Gson into the shared datas field, then messages the handler, which attaches the adapter and
 * refreshes the list. The adapter and the click listener both read datas.
 */
package com.tortenex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tortenex.DetailWebviewActivity;
import com.tortenex.gc.httprequesttest.RequestInte;
import com.tortenex.model.ActivitiesBean;
import com.tortenex.net.HttpHelp;
import com.tortenex.utils.ResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivitiesFragment extends Fragment {
    private ListView listview;
    private ActivitiesAdapter adapter;

    private ArrayList<ActivitiesBean.ActivitiesDataBean> datas;
    /**
     * The no-argument Handler runs on the looper of the thread that builds the fragment, so the
     * list is changed here rather than inside the network callback.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The adapter is attached only after datas has been set, so getCount never reads the
            // field while it is still null.
            listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getLayoutId(getContext(), "qxz_fragment_activities"), container, false);
        listview = (ListView) view.findViewById(ResourceUtils.getId(getContext(),"qxz_activities_listview"));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getContext(), DetailWebviewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The tapped bean travels under the key "data"; the cast throws ClassCastException
                // if ActivitiesDataBean is not Serializable.
                intent.putExtra("data",(Serializable) datas.get(position));
                startActivity(intent);
            }
        });

        adapter = new ActivitiesAdapter();
        HttpHelp.getHomeActivitiesData(new RequestInte() {
            // On failure, a reply that is not JSON included, nothing happens: the adapter is never
            // attached and the list stays empty.
            @Override
            public void textfail(int reqtype, Exception e) {

            }

            @Override
            public void textLoaded(String result, int type) {
                Gson gson=new Gson();
                ActivitiesBean activitiesBean;
                try {
                    activitiesBean=gson.fromJson(result,ActivitiesBean.class);
                } catch (JsonSyntaxException e) {
                    textfail(type, e);
                    return;
                }
                // Replaces the whole list. A response without a data field gives an empty list.
                datas = activitiesBean.data != null ? activitiesBean.data : new ArrayList<ActivitiesBean.ActivitiesDataBean>();

                // The what value 0 is never inspected; any message triggers the refresh.
                handler.sendEmptyMessage(0);
            }
        });
        return view;
    }

    class ActivitiesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated and its holder kept in the view tag; a recycled row reuses
            // that tag, so findViewById runs once per row view.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutId(getContext(),"qxz_item_lv_activities"), parent, false);
                holder.title = (TextView) convertView.findViewById(ResourceUtils.getId(getContext(),"qxz_item_activities_tv"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(datas.get(position).title);
            return convertView;
        }
    }

    static class ViewHolder {
        public TextView title;
    }
}
