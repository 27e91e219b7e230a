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

    public ProviderBundle(ProviderHolder settingsProvider, SourceMapper sourceMapper, ProviderHolder sessionProvider, ProviderHolder chatSource, ProviderHolder modelProvider, ProviderHolder themeProvider) {
        this.settingsProvider = settingsProvider;
        this.sourceMapper = sourceMapper;
        this.sessionProvider = sessionProvider;
        this.chatSource = chatSource;
        this.modelProvider = modelProvider;
        this.themeProvider = themeProvider;
    }

    @Override
    public final Object get() {
        Object settings = this.settingsProvider.get();
        // Each call builds new wrapper holders, so two snapshots never share a holder instance.
        MappedProvider provider = new MappedProvider(this.sourceMapper, (byte) 12);
        ProviderHolder sourceHolder = new ProviderHolder(provider);
        Object session = this.sessionProvider.get();
        MappedProvider chatProvider = new MappedProvider(this.chatSource, (byte) 12);
        return new ProviderSnapshot((SettingsSnapshot) settings, sourceHolder, (SessionManager) session, new ProviderHolder(chatProvider), (ModelState) this.modelProvider.get(), (ThemeState) this.themeProvider.get());
    }
}
