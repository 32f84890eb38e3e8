/*
 * Holds a single DbxRawClientV2 transport and builds every route group over it in the constructor,
 * so all groups share one client, configuration and credential handling. Only the account and team
 * groups are reachable through getters; the remaining groups are kept in private fields with no
 * accessor here.
 */
package app.dropbox;

import app.holder.ClientHolder;

import com.dropbox.core.v2.files.DbxUserFilesRequests;
import com.dropbox.core.v2.sharing.DbxUserSharingRequests;
import com.dropbox.core.v2.users.DbxUserUsersRequests;
import com.dropbox.core.v2.paper.DbxUserPaperRequests;
import com.dropbox.core.v2.filerequests.DbxUserFileRequestsRequests;
import app.sharedlinks.SharedLinkRoutes;
import com.dropbox.core.v2.account.DbxUserAccountRequests;
import app.teamlog.TeamLogRoutes;
import app.export.ExportRoutes;
import app.team.TeamRoutes;
import com.dropbox.core.v2.DbxRawClientV2;

public abstract class DropboxClientBase {

    private final DbxUserFilesRequests files;

    private final DbxUserSharingRequests sharing;

    private final DbxUserUsersRequests users;

    private final ClientHolder search;

    private final DbxUserPaperRequests paper;
    private final DbxUserFileRequestsRequests fileRequests;
    private final SharedLinkRoutes sharedLinks;
    private final DbxUserAccountRequests account;
    private final TeamLogRoutes teamLog;
    private final ExportRoutes export;
    private final TeamRoutes team;

    /**
     * Subclasses can reach the shared transport directly, for example to issue requests outside
     * the route groups.
     */
    protected final DbxRawClientV2 transport;

    /**
     * Every group below receives the same transport object, so a refreshed token applies to all of
     * them at once.
     */
    protected DropboxClientBase(DbxRawClientV2 options) {
        this.transport = options;
        this.files=new DbxUserFilesRequests(options);
        this.sharing=new DbxUserSharingRequests(options);
        this.users=new DbxUserUsersRequests(options);
        this.search=new ClientHolder(options);
        this.paper=new DbxUserPaperRequests(options);
        this.fileRequests=new DbxUserFileRequestsRequests(options);
        this.sharedLinks=new SharedLinkRoutes(options);
        this.account=new DbxUserAccountRequests(options);
        this.teamLog=new TeamLogRoutes(options);
        this.export=new ExportRoutes(options);
        this.team=new TeamRoutes(options);
    }

    /**
     * Returns the same instance on every call; no new group is built per call.
     */
    public DbxUserAccountRequests getAccount() {
        return this.account;
    }
    public TeamRoutes getTeam() {
        return this.team;
    }


}
