/*
 * Turns a news item's publish time into a short label relative to the device clock and writes it
 * into a TextView. The caller builds an instance with one of three constructors and then calls
 * setNewsDate. Each constructor fills a different source: a list of content beans, a list of area
 * news info beans, or a single bean. The FLAG picks which of these supplies the time string. The
 * stored time and the current time are both formatted as yyyy/MM/dd HH:mm, and their fields are
 * compared at fixed substring positions to choose between "刚刚", minutes ago, hours ago or the full
 * time.
 */
package com.valtelin.agronet.utils;

import android.content.Context;
import android.widget.TextView;

import com.valtelin.agronet.bean.MainArea;
import com.valtelin.agronet.bean.NewsContentBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 根据系统时间转换新闻的发布时间
 */

public class NewDate {

    /**
     * Flag values passed to the constructors. setNewsDate reads the list for FLAG_ONE, the area
     * list for FLAG_TWO and the single bean for FLAG_THREE; FLAG_FOUR matches none of its
     * branches.
     */
    public static int FLAG_ONE = 5999991;
    public static  int FLAG_TWO = 5999992;
    public static int FLAG_THREE = 5999993;
    public static int FLAG_FOUR = 5999994;

    private Context context;
    private TextView itemNewTime;
    private int position;
    private List<NewsContentBean> newsContentBeans;
    private List<MainArea.InfoBean.NewsListBean.NewsInfoBean> newsInfoBeanList_THRE;
    private int FLAG;
    private NewsContentBean newsContentBean ;

    /**
     * Pairs with FLAG_ONE: the time string comes from newsContentBeans at position.
     */
    public NewDate(TextView itemNewTime, int position, List<NewsContentBean> newsContentBeans,int FLAG) {
        this.itemNewTime = itemNewTime;
        this.position = position;
        this.newsContentBeans = newsContentBeans;
        this.FLAG = FLAG;
    }

    /**
     * Pairs with FLAG_TWO: the time string comes from getReleaseTime on the area list at position.
     */
    public NewDate(TextView itemNewTime, int position, List<MainArea.InfoBean.NewsListBean.NewsInfoBean> newsInfoBeanList_THRE,Context context,int FLAG) {
        this.itemNewTime = itemNewTime;
        this.position = position;
        this.newsInfoBeanList_THRE = newsInfoBeanList_THRE;
        this.context = context;
        this.FLAG = FLAG;
    }

    /**
     * Pairs with FLAG_THREE: the single bean supplies the time, and position is not consulted by
     * setNewsDate.
     */
    public NewDate(TextView itemNewTime, int position, int FLAG, NewsContentBean newsContentBean){
        this.itemNewTime = itemNewTime;
        this.position = position;
        this.FLAG = FLAG;
        this.newsContentBean = newsContentBean;

    }

    /**
     * Formats the device clock with the same pattern as the news time, so both strings have equal
     * length and the same field offsets.
     */
    private String getCurrentTime() {
        long timemillis = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date date = new Date(timemillis);
        String time = sdf.format(date);
        return time;
    }

    /**
     * 设置新闻时间
     */
    public void setNewsDate() {

        // Stays empty when FLAG matches none of the three sources; parsing it then fails and an
        // empty label is shown.
        String news_time = "";
        if(FLAG == FLAG_ONE){
            news_time = newsContentBeans.get(position).getNewsTime();
        }else if(FLAG == FLAG_TWO){
            news_time = newsInfoBeanList_THRE.get(position).getReleaseTime();
        }else if(FLAG == FLAG_THREE){
            news_time = newsContentBean.getNewsTime();
        }

        // Parsing and re-formatting pads single-digit fields to two digits so the substring
        // offsets below line up. A string that fails to parse leaves newsTime empty.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String newsTime = "";
        try {
            Date d = sdf.parse(news_time);
            long l = d.getTime();
            newsTime = sdf.format(l);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String currentTime = getCurrentTime();  //获取当前系统时间

        if (newsTime != null) {

            // Unequal lengths, for example the empty string left by a failed parse, skip all
            // comparisons and show newsTime as it is.
            if (newsTime.length() == currentTime.length()) {

                // Offsets follow yyyy/MM/dd HH:mm: year 0-4, month 5-7, day 8-10, hour 11-13,
                // minute 14-16.
                String s_newtime_year = newsTime.substring(0, 4);  //获取发布时间的年份
                String s_currentTime_year = currentTime.substring(0, 4);//获取当前系统时间的年份

                String s_newtime_mounth = newsTime.substring(5, 7); //获取发布时间的月份
                String s_currentTime_mounth = currentTime.substring(5, 7);//获取当前系统时间的月份

                String s_newtime_day = newsTime.substring(8, 10); // 获取发布时间的天
                String s_currentTime_day = currentTime.substring(8, 10);//获取当前系统时间的天

                String s_newtime_HH = newsTime.substring(11, 13);  //获取发布时间的小时
                String s_currentTime_HH = currentTime.substring(11, 13); //获取当前系统小时

                String s_newstime_mm = newsTime.substring(14, 16);//获取发布时间的分钟
                String s_currentTime_mm = currentTime.substring(14, 16);//获取当前系统分钟

                // Any difference in year, month or day falls through to the full time string.
                if (s_newtime_year.equals(s_currentTime_year)) {  //判断发布时间和当前系统时间的年份是否相等

                    if (s_newtime_mounth.equals(s_currentTime_mounth)) { //判断发布时间和当前系统时间的月份相等

                        if (s_newtime_day.equals(s_currentTime_day)) {//判断发布时间和当前系统时间的天相等

                            if (s_newtime_HH.equals(s_currentTime_HH)) { //判断发布时间和当前系统时间的小时相等

                                if (s_newstime_mm.equals(s_currentTime_mm)) { //判断发布时间和当前系统时间的分钟相等

                                    itemNewTime.setText("刚刚");
                                } else {
                                    int curentTime_mm = Integer.parseInt(s_currentTime_mm);
                                    int newstime_mm = Integer.parseInt(s_newstime_mm);
                                    // Within the same hour, a difference of 3 minutes or less
                                    // shows "刚刚". A negative difference, from a news minute later
                                    // than now, also shows "刚刚".
                                    int min = curentTime_mm - newstime_mm;
                                    if (min > 3) {  //发布时间和当前系统相差分钟数大于3，则展示<> 分钟前
                                        String m = min + "";
                                        itemNewTime.setText(m + "分钟前");
                                    } else {
                                        itemNewTime.setText("刚刚");
                                    }
                                }
                            } else {
                                int Cu_time_HH = Integer.parseInt(s_currentTime_HH); //当前系统小时
                                int NE_time_HH = Integer.parseInt(s_newtime_HH);
                                int HH = Cu_time_HH - NE_time_HH;
                                // Counts minutes across the hour boundary. For example, news at
                                // 10:58 and now 11:02 gives HH=1 and min=1*60+2-58=4, shown as
                                // "4分钟前".
                                int min = HH * 60 + Integer.parseInt(s_currentTime_mm) - Integer.parseInt(s_newstime_mm);

                                // At 60 minutes or more the label uses the whole-hour difference.
                                // For example, 09:30 to 11:10 gives min=100 and HH=2, so "2小时前". A
                                // news hour later than now makes HH negative and shows the full
                                // time.
                                if (min > 0 && min < 60) {
                                    itemNewTime.setText(min > 3 ? min + "分钟前" : "刚刚");
                                } else if (HH > 0 && HH < 24) {
                                    String h = HH + "";
                                    String s = h + "小时前";
                                    itemNewTime.setText(s);
                                } else {
                                    itemNewTime.setText(newsTime);
                                }
                            }
                        } else {
                            itemNewTime.setText(newsTime);
                        }
                    } else {
                        itemNewTime.setText(newsTime);
                    }
                } else {
                    itemNewTime.setText(newsTime);
                }
            } else {
                itemNewTime.setText(newsTime);
            }
        }
    }
}
