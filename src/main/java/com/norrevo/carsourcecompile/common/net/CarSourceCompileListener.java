/*
 * Turns a raw string response into callbacks. onPreExecute shows a progress dialog and onFinish
 * dismisses it. onSuccess splits the answer on its code, and success(String) hands the parsed data
 * to whichever of success(T) or success(List<T>) a subclass overrides. The target type comes from
 * the runtime class's generic superclass, so parsing happens only for a subclass that names T.
 */
package com.norrevo.carsourcecompile.common.net;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netroid.Listener;
import com.netroid.NetroidError;
import com.norrevo.carsourcecompile.common.view.NetWorkProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Reads the server's answer {"code":0,"msg":"","data":…}: code 0 gives success(data), with data
 * parsed into T (or List&lt;T&gt; for an array) by default; another code gives error(msg); a
 * request that fails gives failure. A progress dialog shows while isDialogShow().
 */
public class CarSourceCompileListener<T> extends Listener<String> {

    protected Context mContext;
    private NetWorkProgressDialog mDialog;

    public CarSourceCompileListener(Context context) {
        mContext = context;
    }

    public boolean isDialogShow() {
        return true;
    }

    @Override
    public void onPreExecute() {
        // The dialog needs a live Activity window: an Application context or a finishing activity
        // gets no dialog.
        if (isDialogShow() && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mDialog = new NetWorkProgressDialog(mContext);
            mDialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(String response) {
        JSONObject obj;
        try {
            obj = new JSONObject(response);
        } catch (JSONException e) {
            failure("数据解析失败");
            return;
        }
        // A missing code counts as -1, so it goes to error rather than success.
        if (obj.optInt("code", -1) != 0) {
            error(obj.optString("msg"));
            return;
        }
        Object data = obj.opt("data");
        // Missing or JSON null data becomes an empty string, which success(String) ignores. An
        // array or object is passed on as its JSON text.
        success(data == null || data == JSONObject.NULL ? "" : data.toString());
    }

    @Override
    public void onError(NetroidError error) {
        failure(error.getMessage());
    }

    @SuppressWarnings("unchecked")
    public void success(String result) {
        // For new CarSourceCompileListener<Car>(context) {} the generic superclass is
        // CarSourceCompileListener<Car>, so model is Car. A subclass whose direct superclass has
        // no type arguments gets nothing parsed.
        Type type = getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType) || result.length() == 0) {
            return;
        }
        Type model = ((ParameterizedType) type).getActualTypeArguments()[0];
        // A result such as [{…},{…}] goes to success(List<T>); anything else is parsed as one T.
        if (result.startsWith("[")) {
            success((List<T>) new Gson().fromJson(result, TypeToken.getParameterized(List.class, model).getType()));
        } else {
            success((T) new Gson().fromJson(result, model));
        }
    }

    public void success(T result) {
    }

    public void success(List<T> result) {
    }

    /** The server refused: its message. */
    public void error(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /** The request failed. */
    public void failure(String msg) {
        // The default ignores msg and always shows the same network message.
        Toast.makeText(mContext, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
