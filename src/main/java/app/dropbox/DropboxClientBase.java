package app.dropbox;

import app.holder.ClientHolder;

import app.files.FilesRoutes;
import app.sharing.SharingRoutes;
import app.users.UsersRoutes;
import app.paper.PaperRoutes;
import app.filerequests.FileRequestRoutes;
import app.sharedlinks.SharedLinkRoutes;
import app.account.AccountRoutes;
import app.teamlog.TeamLogRoutes;
import app.export.ExportRoutes;
import app.team.TeamRoutes;

/**
 * Groups the route namespaces over one shared ClientOptions transport.
 */
public abstract class DropboxClientBase {

    private final FilesRoutes files;

    private final SharingRoutes sharing;

    private final UsersRoutes users;

    private final ClientHolder search;

    private final PaperRoutes paper;
    private final FileRequestRoutes fileRequests;
    private final SharedLinkRoutes sharedLinks;
    private final AccountRoutes account;
    private final TeamLogRoutes teamLog;
    private final ExportRoutes export;
    private final TeamRoutes team;

    protected final ClientOptions transport;

    /**
     * Every route object gets the same options instance, so all share its request config, hosts
     * and auth headers.
     */
    protected DropboxClientBase(ClientOptions options) {
        this.transport = options;
        this.files=new FilesRoutes(options);
        this.sharing=new SharingRoutes(options);
        this.users=new UsersRoutes(options);
        this.search=new ClientHolder(options);
        this.paper=new PaperRoutes(options);
        this.fileRequests=new FileRequestRoutes(options);
        this.sharedLinks=new SharedLinkRoutes(options);
        this.account=new AccountRoutes(options);
        this.teamLog=new TeamLogRoutes(options);
        this.export=new ExportRoutes(options);
        this.team=new TeamRoutes(options);
    }

    /**
     * Only the account and team routes have getters in this class.
     */
    public AccountRoutes getAccount() {
        return this.account;
    }
    public TeamRoutes getTeam() {
        return this.team;
    }


}
