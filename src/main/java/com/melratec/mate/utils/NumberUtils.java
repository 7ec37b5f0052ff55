/*
 * Number helpers that round floats to one decimal, shorten large counts with the R.string.wan
 * suffix, parse strings to a fallback value instead of throwing, and format whole hundredths as
 * two-decimal strings.
 */
package com.melratec.mate.utils;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberUtils {

    public static float keepOneRadixPoint(float f){//保留小数点后一位小数
        // Locale.US forces a dot separator so Float.parseFloat can read the text back; for example
        // 12.34 formats as "12.3" and returns 12.3f.
        DecimalFormat    df   = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));//设置保留位数
        return Float.parseFloat(df.format(f));
    }

    public static String formatNumber(int aimNumber){
        // Only values above 10000 are shortened: 123456 becomes 12.3456, is rounded to 12.3, then
        // gets the suffix; exactly 10000 stays "10000".
        if(aimNumber>10000){
            float number = (float) aimNumber / 10000;
            return keepOneRadixPoint(number)+ DiaryApplication.mApplication.getString(R.string.wan);
        }else
            return aimNumber+"";
    }

    public static int parseInt(String number){
        try{
            // Any failure, including null or "abc", returns 0, so a real zero and a bad string
            // give the same result.
            return Integer.parseInt(number);
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    public static int parseInt(String number, int defaultNumber){
        try{
            return Integer.parseInt(number);
        }catch (Exception e){
            e.printStackTrace();
            return defaultNumber;
        }
    }

    public static float parseFloat(String number){
        try{
            return Float.parseFloat(number);
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    public static String getPrice(int price){
        float aimPrice = (float) (price) / 100;
        // Uses the default locale's symbols, so 1234 becomes "12.34" or "12,34" depending on the
        // device locale.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(aimPrice);
    }

    public static int floatToInt(float price){
        int number = 0;
        if(price > 0){
            // Adding 0.5 before truncating rounds half away from zero: 2.5 gives 3, 2.4 gives 2,
            // and the negative branch turns -2.5 into -3.
            number = (int) ((price*10 + 5) / 10);
        }else if(price < 0){
            number = (int) ((price*10 - 5) / 10);
        }
        return number;
    }

}
