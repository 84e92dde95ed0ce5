/*
 * Holds a code and a message with an Open info object carrying two result strings.
 */
package com.valtelin.agronet.bean;

public class PLOpenBean
{
    public String code;// 状态
    
    public String message;// 说明
    
    public Open info;
    
    public class Open
    {
        public String resultMessage;
        
        public String isOpenDiscuss;
    }
}
