/*
 * Loads the puzzle list from a tab-separated text asset into Data objects, one per line, then
 * inserts one fixed puzzle at position 90.
 */
package com.eldarel.crackthecode;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ReadData {
    Context context;
    public ReadData(Context context)
    {
        this.context = context;
    }

    public ArrayList<Data> getData(String fileName)
    {
        ArrayList<Data> data = new ArrayList<>();
        try
        {
            AssetManager am = context.getAssets();
            InputStream inputStream = am.open(fileName + ".txt");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            while ((line = bufferedReader.readLine()) != null)
            {
                // tab separated: code lines..., password, hint
                String str[] = line.split("\t");
                String password = str[str.length - 2];
                String hint = str[str.length - 1];
                ArrayList<String> codeChunks = new ArrayList<>();
                for (int j = 0; j < str.length - 2; j++)
                {
                    codeChunks.add(str[j]);
                }
                data.add(new Data(codeChunks,password,hint));
            }
            bufferedReader.close();
            inputStream.close();
        }
        catch(IOException e)
        {
            // A read failure is only logged, and the entries read so far are kept.
            e.printStackTrace();
        }
        ArrayList<String> codeChunks = new ArrayList<>();
        codeChunks.add("25   314   430   ?");
        // Later entries shift up by one; the list must already hold at least 90 entries, or add
        // throws IndexOutOfBoundsException.
        data.add(90,new Data(codeChunks,"555","1\u00b2 + 2\u00b2 = 5\n1\u00b2 + 2\u00b2 + 3\u00b2 = 14..."));
        return data;
    }

}
