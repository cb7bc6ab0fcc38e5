/*
 * Fetches a list of promoted apps from the API and shows them in a one-column RecyclerView.
 * onCreateView inflates the layout and then calls init_RV_moreapps, which builds the request URL,
 * creates a Volley queue and sends a GET request. On success the body goes through native
 * NetHandler.bind, is parsed as JSON, and the "moreapps" array is split into four parallel lists
 * for MoreApps_RV_Adapter. onDestroyView stops the queue created for that view.
 */
package com.talvirio.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talvirio.R;
import com.talvirio.adapter.MoreApps_RV_Adapter;
import com.talvirio.utility.Constant;
import com.talvirio.utility.NetHandler;
import com.talvirio.utility.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreApps extends Fragment {
    /**
     * Root of the inflated layout; it is set in onCreateView before init_RV_moreapps looks up the
     * RecyclerView in it, so that order must be kept.
     */
    private View view;
    private MoreApps_RV_Adapter adapter_moreapps;
    private RecyclerView rv_moreapps;
    /**
     * Set only inside init_RV_moreapps, so onDestroyView depends on onCreateView having run first.
     */
    private RequestQueue queue;

    @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.fragment_moreapps,container,false);
            init_RV_moreapps();
            return view;
        }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the dispatchers of the queue built for this view.
        queue.stop();
    }

    private void init_RV_moreapps() {
        // A grid with a span count of 1 lays items out as a single vertical column.
        GridLayoutManager manager = new GridLayoutManager(getActivity(),1, LinearLayoutManager.VERTICAL, false);

        rv_moreapps = view.findViewById(R.id.rv_moreapps);
        rv_moreapps.setLayoutManager(manager);
        rv_moreapps.setItemAnimator(new DefaultItemAnimator());
        // The query becomes API_URL followed by "token=", the value from Utility.getToken() and
        // "&promote", for example fire.php?token=abc&promote when the token is abc.
        String url = Constant.API_URL + Constant.TOKEN + Utility.getToken() + "&promote";
        // Each onCreateView builds its own request queue, stopped when the view is destroyed.
        queue = Volley.newRequestQueue(getContext());
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json){
                        // Nampung data dari api ke arraylist
                        ArrayList<String> ListpackageID = new ArrayList<>();
                        ArrayList<String> ListAppName = new ArrayList<>();
                        ArrayList<String> ListDesc = new ArrayList<>();
                        ArrayList<String> ListUrl = new ArrayList<>();
                        try {
                            // The raw response goes through native NetHandler.bind first, and only
                            // its result is parsed as JSON.
                            JSONObject jsonObject = new JSONObject(NetHandler.bind(json));
                            JSONArray jsonArray = jsonObject.getJSONArray("moreapps");
                            // The four lists stay index-aligned: entry i of each belongs to the
                            // same app. A missing key in any entry throws JSONException and skips
                            // the rest, so no adapter is set; an empty array gives an adapter with
                            // no items.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                ListpackageID.add(object.getString("package_id"));
                                ListAppName.add(object.getString("title"));
                                ListDesc.add(object.getString("short_desc"));
                                ListUrl.add(object.getString("icon_url"));
                            }
                            adapter_moreapps = new MoreApps_RV_Adapter(getContext(), ListpackageID, ListAppName, ListDesc, ListUrl);
                            adapter_moreapps.notifyDataSetChanged();
                            rv_moreapps.setAdapter(adapter_moreapps);
                        } catch (JSONException e) {
                            // Parse failures are only printed, and the RecyclerView keeps whatever
                            // adapter it had, none on first load.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors are only logged; nothing is shown to the user.
                        Log.d("MyCheck Error Volley", error.toString());
                    }
                });
        // The request runs asynchronously, and Volley delivers the listener callbacks on the main
        // thread, where touching rv_moreapps is allowed.
        queue.add(request);
    }
}
