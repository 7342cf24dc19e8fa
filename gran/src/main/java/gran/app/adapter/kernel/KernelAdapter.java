package gran.app.adapter.kernel;

/**
 * What every adapter answers: it prepares itself, and it describes itself.
 */
public interface KernelAdapter {

    /**
     * @return true when the adapter is ready
     */
    public boolean init();

    /**
     * The base adapters return a fixed name here, for example "Base Find Adapter".
     */
    public String getDescription();
}
