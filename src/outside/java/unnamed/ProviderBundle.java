/*
 * Builds a ProviderSnapshot on each get call from six sources. The settings and session holders
 * are read at once, in that order, and so are the model and theme holders inside the constructor
 * call. sourceMapper and chatSource are not called here: each is wrapped in a MappedProvider with
 * variant 12 and then in a new ProviderHolder, and the snapshot gets those holders.
 */
package unnamed;

public final class ProviderBundle implements InstanceProvider {
    public final ProviderHolder settingsProvider;
    public final SourceMapper sourceMapper;
    public final ProviderHolder sessionProvider;
    public final ProviderHolder chatSource;
    public final ProviderHolder modelProvider;
    public final ProviderHolder themeProvider;

    public ProviderBundle(ProviderHolder provider, SourceMapper provider2, ProviderHolder provider3, ProviderHolder provider4, ProviderHolder provider5, ProviderHolder provider6) {
        this.settingsProvider = provider;
        this.sourceMapper = provider2;
        this.sessionProvider = provider3;
        this.chatSource = provider4;
        this.modelProvider = provider5;
        this.themeProvider = provider6;
    }

    @Override
    public final Object get() {
        Object obj = this.settingsProvider.get();
        // Each call builds new wrapper holders, so two snapshots never share a holder instance.
        MappedProvider provider = new MappedProvider(this.sourceMapper, (byte) 12);
        ProviderHolder sourceHolder = new ProviderHolder(provider);
        Object obj2 = this.sessionProvider.get();
        MappedProvider provider2 = new MappedProvider(this.chatSource, (byte) 12);
        return new ProviderSnapshot((SettingsSnapshot) obj, sourceHolder, (SessionManager) obj2, new ProviderHolder(provider2), (ModelState) this.modelProvider.get(), (ThemeState) this.themeProvider.get());
    }
}
