/*
 * Downloads a category tree as JSON or XML from a fixed address and flattens it into a list with
 * one ClassifyContentBean per child category, each carrying its parent's ID and name. Both parsers
 * read the stream from StreamUtil and expect the same shape: a classifies root holding classify
 * entries, each with an ID, a name and a childclassifies group of childclassifiy entries. A parent
 * with no children therefore adds nothing to the list. The two methods share no state and can be
 * called independently.
 */
package com.valtelin.agronet.service;

import android.util.Xml;

import com.valtelin.agronet.bean.ChildClassifiyContentBean;
import com.valtelin.agronet.bean.ClassifyContentBean;
import com.valtelin.agronet.utils.StreamUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class ClassifyContentService
{
	private static String classifyContentJsonPath = "http://localhost:8090/LouisWeb/classifyContent.json";
	private static String classifyContentXmlPath = "http://localhost:8090/LouisWeb/classifyContent.xml";
	
	public static List<ClassifyContentBean> parseJSON2List() throws Exception
	{
		InputStream inStream = StreamUtil.getInStreamDateByPathUrl(classifyContentJsonPath, "");	
		List<ClassifyContentBean> classifyList = new ArrayList<ClassifyContentBean>();
		byte[] byteJsonArray = StreamUtil.readByteArray(inStream);
		// The bytes are turned into text with the platform default charset.
		String json = new String(byteJsonArray);
		JSONObject object = new JSONObject(json);
		// getJSONObject, getJSONArray, getInt and getString throw JSONException when a key is
		// missing or has the wrong type, so one bad entry aborts the whole parse.
		JSONObject classifiesObject = object.getJSONObject("classifies");
		JSONArray classifyArray = classifiesObject.getJSONArray("classify");
		for(int i = 0; i < classifyArray.length(); i ++)
		{
			JSONObject jsonObject = classifyArray.getJSONObject(i);
			int classifyID = jsonObject.getInt("classifyID");
			String classifyName = jsonObject.getString("classifyName");
			JSONObject childclassifiesObject = jsonObject.getJSONObject("childclassifies");
			JSONArray childclassifiyArray = childclassifiesObject.getJSONArray("childclassifiy");
			for(int j = 0; j < childclassifiyArray.length(); j++)
			{
				JSONObject childJsonObject = childclassifiyArray.getJSONObject(j);
				int childclassifiyID = childJsonObject.getInt("childclassifiyID");
				String childclassifiyName = childJsonObject.getString("childclassifiyName");
				ChildClassifiyContentBean childClassifiyContentBean = new ChildClassifiyContentBean(childclassifiyID, childclassifiyName);
				// Example: parent 3 with children 7 and 8 yields two entries, (3, name, child 7)
				// and (3, name, child 8).
				ClassifyContentBean classifyContentBean = new ClassifyContentBean(classifyID, classifyName, childClassifiyContentBean);
				classifyList.add(classifyContentBean);
			}
		}
		return classifyList;
	}
	
	
	public static List<ClassifyContentBean> parseXML2List() throws Exception
	{
		InputStream inStream = StreamUtil.getInStreamDateByPathUrl(classifyContentXmlPath, "");	
		// Stays null until the classifies start tag is seen, so a document without that root
		// returns null.
		List<ClassifyContentBean> classifyContentBeanList = null;
		ClassifyContentBean classifyContentBean = null;
		ChildClassifiyContentBean childClassifiyContentBean = null;
		// These keep the current parent's values after its first child is added, so later sibling
		// entries can be rebuilt from them.
		int classifyID = 0;
		String classifyName = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "UTF-8");
		
		int event = parser.getEventType();
		while(event != XmlPullParser.END_DOCUMENT)
		{
			switch (event)
			{
				case XmlPullParser.START_TAG:
					if("classifies".equals(parser.getName()))
					{
						classifyContentBeanList = new ArrayList<ClassifyContentBean>();
					}else if("classify".equals(parser.getName()))
					{
						classifyContentBean = new ClassifyContentBean();
					}else if("classifyID".equals(parser.getName()))
					{
						// nextText returns the element's text and leaves the parser on its
						// END_TAG, so the next() at the bottom of the loop moves past the element.
						classifyID = Integer.parseInt(parser.nextText());
						classifyContentBean.setClassifyID(classifyID);
					}else if("classifyName".equals(parser.getName()))
					{
						classifyName = parser.nextText();
						classifyContentBean.setClassifyName(classifyName);
					}else if("childclassifies".equals(parser.getName()))
					{
					}else if("childclassifiy".equals(parser.getName()))
					{
						childClassifiyContentBean = new ChildClassifiyContentBean();
					}else if("childclassifiyID".equals(parser.getName()))
					{
						childClassifiyContentBean.setChildclassifiyID(Integer.parseInt(parser.nextText()));
					}else if("childclassifiyName".equals(parser.getName()))
					{
						childClassifiyContentBean.setChildclassifiyName(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					// Each child's end tag completes and stores the current entry. A fresh bean is
					// then pre-filled with the remembered parent ID and name for the next sibling.
					// This only works if the parent's ID and name elements come before its
					// children.
					if("childclassifiy".equals(parser.getName()))
					{
						classifyContentBean.setChildclassifiyBean(childClassifiyContentBean);
						classifyContentBeanList.add(classifyContentBean);
						// After the last child, this leftover bean is never added; the next
						// classify start tag replaces it.
						classifyContentBean = new ClassifyContentBean();
						classifyContentBean.setClassifyID(classifyID);
						classifyContentBean.setClassifyName(classifyName);
					}
					break;
			}
			event = parser.next();
		}
		return classifyContentBeanList;
	}
	
}
