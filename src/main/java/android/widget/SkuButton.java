/*
 * Button that carries an sku id and an sku type string beside its usual behaviour; both start null
 * and are only set and read through the accessors below.
 */
package android.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class SkuButton extends AppCompatButton {
    String skuId;
    String skuType;
    public SkuButton(Context context) {
        super(context);
    }

    public SkuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setSkuId(String skuId){
        this.skuId = skuId;
    }

    public String getSkuId(){
        return skuId;
    }
    public void setSkuType(String skuType){
        this.skuType = skuType;
    }

    public String getSkuType(){
        return skuType;
    }

}
