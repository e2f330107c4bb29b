package unnamed;

/**
 * Callback whose two outcomes forward a flag string to the parent's host: "1" from onConfirm(), "0" from
 * onCancel().
 */
class BoolFlagCallback implements com.zenbevio.secure.dialog.ResultCallback {
    final BindCardFlowCallback parent;
    
    BoolFlagCallback(BindCardFlowCallback parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        com.zenbevio.secure.dialog.BankSmsDialog.updateSignCode(this.parent.owner, "1");
    }

    @Override
    public void onCancel() {
        com.zenbevio.secure.dialog.BankSmsDialog.updateSignCode(this.parent.owner, "0");
    }
}
