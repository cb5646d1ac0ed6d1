/*
 * Turns a JSON array of news objects into a list of News, copying each named key into the matching
 * setter. Parsing stops at the first element with a missing or mistyped key, and the items read
 * before it are returned.
 */
package com.calbedor.someshwar.Parser;

import com.calbedor.someshwar.model.News;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parser {

    public static ArrayList<News> getAllnews(JSONArray data){


            ArrayList<News> news=new ArrayList<>();
        // The try covers the whole loop, so one bad element ends parsing, and the list returned
        // holds only the elements read before it.
        try {
            // An empty array skips the loop and returns an empty list.
            for (int i = 0; i < (data.length()); i++) {
                JSONObject realData = data.getJSONObject(i);
                News newsData = new News();
                // getInt also accepts a numeric string, but a non-numeric value throws
                // JSONException.
                newsData.setI_Id(realData.getInt("I_Id"));
                newsData.setMhd(realData.getString("Mhd"));
                newsData.setSubhd(realData.getString("Subhd"));
                newsData.setDscrptn(realData.getString("Dscrptn"));
                newsData.setIntrvweenme(realData.getString("Intrvweenme"));
                newsData.setPost(realData.getString("Post"));
                newsData.setIntrvwee(realData.getString("Intrvwee"));
                newsData.setAddrss(realData.getString("Addrss"));
                newsData.setIntrvwr(realData.getString("Intrvwr"));
                newsData.setDte(realData.getString("Dte"));
                news.add(newsData);
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }

        return news;
    }
}
