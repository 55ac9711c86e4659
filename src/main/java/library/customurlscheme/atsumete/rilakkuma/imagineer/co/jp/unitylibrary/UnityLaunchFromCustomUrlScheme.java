/*
 * Holds process-wide static values that UnityIntentReceiveActivity fills from the launch URI. Each
 * string starts empty and changes only when a URI arrives.
 */
package library.customurlscheme.atsumete.rilakkuma.imagineer.co.jp.unitylibrary;

/**
 * Unityプロジェクトから呼び出すパラメータ
 */
public class UnityLaunchFromCustomUrlScheme {

    /** アプリがカスタムURLスキームから起動したかどうか */
    public static boolean launched = false;

    public static String id = "";
    public static String path = "";
    public static String query = "";
    public static String scheme = "";
    public static String to = "";
}
