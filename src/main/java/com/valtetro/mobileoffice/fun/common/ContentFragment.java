/*
 * Inflates fragment_layout and writes the one string passed in the arguments under "key" into all
 * twenty-four of its text views, whose ids run as six rows of four (tag11 to tag64). The caller
 * must call setArguments with a Bundle before the view is created, because getArguments() is read
 * here without a null check.
 */
package com.valtetro.mobileoffice.fun.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.PELDARIX.OAPP.R;

/**
* 创建一个Fragment 
*/
public class ContentFragment extends Fragment{
   
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
       // The layout is inflated with a null parent, so its root is not attached here; the fragment
       // manager adds the returned view to the container itself.
       View view = inflater.inflate(R.layout.fragment_layout, null);
       
       //渲染视图直接在这里面来操作
       TextView textView11 = (TextView) view.findViewById(R.id.fragment_tag11);
       TextView textView12 = (TextView) view.findViewById(R.id.fragment_tag12);
       TextView textView13 = (TextView) view.findViewById(R.id.fragment_tag13);
       TextView textView14 = (TextView) view.findViewById(R.id.fragment_tag14);
       TextView textView21 = (TextView) view.findViewById(R.id.fragment_tag21);
       TextView textView22 = (TextView) view.findViewById(R.id.fragment_tag22);
       TextView textView23 = (TextView) view.findViewById(R.id.fragment_tag23);
       TextView textView24 = (TextView) view.findViewById(R.id.fragment_tag24);
       TextView textView31 = (TextView) view.findViewById(R.id.fragment_tag31);
       TextView textView32 = (TextView) view.findViewById(R.id.fragment_tag32);
       TextView textView33 = (TextView) view.findViewById(R.id.fragment_tag33);
       TextView textView34 = (TextView) view.findViewById(R.id.fragment_tag34);
       TextView textView41 = (TextView) view.findViewById(R.id.fragment_tag41);
       TextView textView42 = (TextView) view.findViewById(R.id.fragment_tag42);
       TextView textView43 = (TextView) view.findViewById(R.id.fragment_tag43);
       TextView textView44 = (TextView) view.findViewById(R.id.fragment_tag44);
       TextView textView51 = (TextView) view.findViewById(R.id.fragment_tag51);
       TextView textView52 = (TextView) view.findViewById(R.id.fragment_tag52);
       TextView textView53 = (TextView) view.findViewById(R.id.fragment_tag53);
       TextView textView54 = (TextView) view.findViewById(R.id.fragment_tag54);
       TextView textView61 = (TextView) view.findViewById(R.id.fragment_tag61);
       TextView textView62 = (TextView) view.findViewById(R.id.fragment_tag62);
       TextView textView63 = (TextView) view.findViewById(R.id.fragment_tag63);  
       TextView textView64 = (TextView) view.findViewById(R.id.fragment_tag64);        
       // If the Bundle has no "key" entry, getString returns null, and setText(null) leaves every
       // text view blank rather than failing.
       String key = getArguments().getString("key");
       // Every cell gets the same value; for example, a "key" of "Mon" makes all twenty-four views
       // read "Mon".
       textView11.setText(key);
       textView12.setText(key);
       textView13.setText(key);
       textView14.setText(key);      
       textView21.setText(key);
       textView22.setText(key);
       textView23.setText(key);
       textView24.setText(key);
       textView31.setText(key);
       textView32.setText(key);
       textView33.setText(key);
       textView34.setText(key);
       textView41.setText(key);
       textView42.setText(key);
       textView43.setText(key);
       textView44.setText(key);
       textView51.setText(key);
       textView52.setText(key);
       textView53.setText(key);
       textView54.setText(key);       
       textView61.setText(key);
       textView62.setText(key);
       textView63.setText(key);
       textView64.setText(key);
       // Returning the inflated view hands it to the fragment manager to attach.
       return  view;
   }
   
}
