/*
 * Holds one level's password, hint and text lines, and joins the lines with newlines into detail
 * with no trailing newline; for example ["a","b"] gives "a\nb".
 */
package com.eldarel.crackthecode;

import java.util.ArrayList;

public class Data {

    String password, hint, detail="";
    ArrayList<String> lines;
   public Data(ArrayList<String> lines,String password,String hint) {

this.hint=hint;
this.password=password;
this.lines=lines;
for(int i=0;i<lines.size();i++){

    if(i<lines.size()-1){
        detail+= lines.get(i)+"\n";
    }
    else{
        detail+= lines.get(i);
    }
}

    }

}
