/*
 * Auth request of type 1 carrying a scope and a state, which are written to and read from a Bundle
 * under fixed keys after the base WxRequest fields.
 */
package unnamed;

import android.os.Bundle;

public class SendAuthReq extends WxRequest {
	private static final String TAG = "MicroMsg.SDK.SendAuth.Req";
	private static final int MAX_LENGTH = 1024;
	public String scope;
	public String state;


	public SendAuthReq() {
	}

	public SendAuthReq(Bundle bundle) {
		super();
		readFromBundle(bundle);
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public void writeToBundle(Bundle bundle) {
		super.writeToBundle(bundle);

		bundle.putString("_wxapi_sendauth_req_scope", scope);
		bundle.putString("_wxapi_sendauth_req_state", state);
	}

	@Override
	public void readFromBundle(Bundle bundle) {
		super.readFromBundle(bundle);

		scope = bundle.getString("_wxapi_sendauth_req_scope");
		state = bundle.getString("_wxapi_sendauth_req_state");
	}

	@Override
	public boolean isValid() {
		// Scope is required and must be 1 to 1024 chars; state may be null but must not exceed
		// 1024, so a 1025-char state fails.
		if (scope == null || scope.length() == 0 || scope.length() > MAX_LENGTH
				|| (state != null && state.length() > MAX_LENGTH)) {
			return false;
		}
		return true;
	}
}
