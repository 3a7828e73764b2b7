/*
 * Callbacks that report the results of a purchase query, a purchase and a restore, each with a
 * type and a code.
 */
package tnd.mahjongconnect.linkthree;

public interface Purchaser {
    public enum TYPE {ADS, MODE, THEME}

    void OnQueryPurchaseFinished(TYPE type, int code);

    void OnPurchaseFinished(TYPE type, int code);

    void OnRestoreFinished(int code);
}
