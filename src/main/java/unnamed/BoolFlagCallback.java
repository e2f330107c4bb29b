package unnamed;

/**
 * Callback whose two outcomes forward a flag string to the parent's host: "1" from a(), "0" from
 * b().
 */
class BoolFlagCallback implements com.zenbevio.secure.c.t {
    final BindCardFlowCallback parent;
    
    BoolFlagCallback(BindCardFlowCallback parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void a() {
        com.zenbevio.secure.c.bi.a(this.parent.host, "1");
    }

    @Override
    public void b() {
        com.zenbevio.secure.c.bi.a(this.parent.host, "0");
    }
}
