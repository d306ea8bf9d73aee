/*
 * Callback through which a caller receives a web service response packed in a Bundle.
 */
package com.rallenex.sfa.network;

import android.os.Bundle;

public interface IGetWebserviceCallBack {

    void getResponseData(Bundle response_bundle);

}
