/*
 * Groups the integer codes that the login flow compares its results against. Each name spells its
 * value, with NEG marking a negative number. Several _ALT names repeat a value already defined
 * under another name, so any code that compares by value cannot tell such a pair apart.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.utils;

/**
 * 错误码常量集合
 */
public class ErrorCodes {

    public static final int ERROR_CODE_NEG1004 = -1004;
    
    /**
     * This code passes shouldShowToast, but getErrorMessage has no case for it, so a toast appears
     * only when the caller supplies the text.
     */
    public static final int ERROR_CODE_NEG1005 = -1005;
    
    public static final int ERROR_CODE_NEG1201 = -1201;
    
    public static final int ERROR_CODE_NEG1203 = -1203;
    
    public static final int ERROR_CODE_NEG1204 = -1204;
    
    public static final int ERROR_CODE_NEG1205 = -1205;
    
    public static final int ERROR_CODE_NEG1206 = -1206;
    
    public static final int ERROR_CODE_NEG1207 = -1207;
    
    public static final int ERROR_CODE_NEG1209 = -1209;

    /**
     * getErrorMessage maps this code to a string resource, as it does ERROR_CODE_NEG1008 below.
     */
    public static final int ERROR_CODE_NEG1007 = -1007;

    public static final int ERROR_CODE_NEG1008 = -1008;

    /**
     * Like ERROR_CODE_NEG1005, this code passes shouldShowToast but has no message case, so it is
     * shown only with an explicit message.
     */
    public static final int ERROR_CODE_NEG1010 = -1010;

    public static final int ERROR_CODE_1001 = 1001;
    
    public static final int ERROR_CODE_1039 = 1039;
    
    /**
     * This code is mapped to the server-error string resource in getErrorMessage.
     */
    public static final int ERROR_CODE_NEG5000 = -5000;

    public static final int ERROR_CODE_1011 = 1011;

    public static final int ERROR_CODE_1041 = 1041;

    public static final int ERROR_CODE_1060 = 1060;

    /**
     * Same value as ERROR_CODE_1041, so the two cannot both appear as case labels in one switch;
     * Java rejects duplicate case constants.
     */
    public static final int ERROR_CODE_1041_ALT = 1041;

    /**
     * This is the positive 1206; the only other 1206 here, ERROR_CODE_NEG1206, is negative.
     */
    public static final int ERROR_CODE_1206_ALT = 1206;

    public static final int ERROR_CODE_NEG100000 = -100000;
    
    public static final int ERROR_CODE_NEG100001 = -100001;

    /**
     * isCaptchaRequired matches only this value, and ERROR_CODE_NEG1011_ALT repeats it.
     */
    public static final int ERROR_CODE_NEG1011 = -1011;
    /**
     * shouldShowToast accepts this code, yet showErrorToast swaps in an empty message for it, so
     * nothing is shown unless text is supplied.
     */
    public static final int ERROR_CODE_NEG4001 = -4001;
    
    public static final int ERROR_CODE_NEG3000 = -3000;
    
    /**
     * Equal to ERROR_CODE_NEG100000.
     */
    public static final int ERROR_CODE_NEG100000_ALT = -100000;
    
    public static final int ERROR_CODE_NEG16001 = -16001;

    public static final int ERROR_CODE_NEG16002 = -16002;

    public static final int ERROR_CODE_NEG16003 = -16003;

    public static final int ERROR_CODE_NEG1 = -1;

    public static final int ERROR_CODE_NEG1401 = -1401;

    public static final int ERROR_CODE_NEG1402 = -1402;

    public static final int ERROR_CODE_NEG1403 = -1403;

    public static final int ERROR_CODE_NEG1404 = -1404;

    /**
     * Equal to ERROR_CODE_NEG1011, so it also satisfies isCaptchaRequired.
     */
    public static final int ERROR_CODE_NEG1011_ALT = -1011;
    
    public static final int ERROR_CODE_NEG1012 = -1012;
    
    public static final int ERROR_CODE_7 = 7;
    
    public static final int ERROR_CODE_NEG4002 = -4002;
    
    public static final int ERROR_CODE_NEG4003 = -4003;

    public static final int ERROR_CODE_2032 = 2032;

    public static final int ERROR_CODE_NEG1511 = -1511;

    public static final int ERROR_CODE_NEG1512 = -1512;

    public static final int ERROR_CODE_NEG1513 = -1513;

    public static final int ERROR_CODE_NEG1514 = -1514;

    public static final int ERROR_CODE_NEG1515 = -1515;

    public static final int ERROR_CODE_NEG1516 = -1516;

    public static final int ERROR_CODE_NEG1517 = -1517;

    /**
     * Equal to ERROR_CODE_NEG100002, defined further down; either name yields -100002.
     */
    public static final int ERROR_CODE_NEG100002_ALT = -100002;
    
    public static final int ERROR_CODE_1075 = 1075;
    
    /**
     * Equal to ERROR_CODE_NEG1.
     */
    public static final int ERROR_CODE_NEG1_ALT = -1;
    
    /**
     * Equal to ERROR_CODE_NEG100001, which getErrorMessage maps to a fixed literal rather than a
     * resource.
     */
    public static final int ERROR_CODE_NEG100001_ALT = -100001;

    public static final int ERROR_CODE_NEG100002 = -100002;

    public static final int ERROR_CODE_NEG100003 = -100003;

    public static final int ERROR_CODE_NEG100004 = -100004;

    public static final int ERROR_CODE_NEG100015 = -100015;

    public static final int ERROR_CODE_NEG100021 = -100021;

    public static final int ERROR_CODE_NEG100023 = -100023;

    public static final int ERROR_CODE_NEG100024 = -100024;
    
    public static final int ERROR_CODE_NEG100025 = -100025;
    
    public static final int ERROR_CODE_NEG100030 = -100030;
    
    public static final int ERROR_CODE_NEG100005 = -100005;
    
    public static final int ERROR_CODE_NEG100006 = -100006;
    
    public static final int ERROR_CODE_NEG100008 = -100008;
    
    public static final int ERROR_CODE_NEG100009 = -100009;
    
    public static final int ERROR_CODE_NEG100010 = -100010;
    
    public static final int ERROR_CODE_NEG100011 = -100011;
    
    public static final int ERROR_CODE_NEG100019 = -100019;
    
    public static final int ERROR_CODE_NEG100013 = -100013;
    
    public static final int ERROR_CODE_NEG100014 = -100014;
    
    public static final int ERROR_CODE_NEG100016 = -100016;
    
    public static final int ERROR_CODE_NEG100017 = -100017;
    
    public static final int ERROR_CODE_NEG100018 = -100018;
    
    public static final int ERROR_CODE_NEG100020 = -100020;

    public static final int ERROR_CODE_NEG1001 = -1001;
    public static final int ERROR_CODE_NEG1002 = -1002;
    public static final int ERROR_CODE_NEG1003 = -1003;
}
