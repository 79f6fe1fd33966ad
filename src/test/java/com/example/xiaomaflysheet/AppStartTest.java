/*
 * Checks what starting the application loads from the server, and that a stored user survives a
 * restart, simulated by clearing PonyContext and calling the application's onCreate again.
 */
package com.example.xiaomaflysheet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class AppStartTest extends AppTestCase {

    @Test
    public void startLoadsCitiesCompanyTypesAndStoredUser() throws Exception {
        waitFor("the server's cities", () -> PonyContext.context().getCitys() != null);
        // The seeded server has ten cities.
        assertEquals(10, PonyContext.context().getCitys().size());
        waitFor("the sorted city list", () -> PonyContext.context().getRegion() != null);
        waitFor("the regions of zh_city_json", () -> PonyContext.context().getRegions() != null);
        waitFor("the company types", () -> BaseDatasConfig.CompanyTypeData.size() == 5);
        assertNull(PonyContext.context().getUser());

        login(PHONE);
        // Dropping the singleton makes onCreate build a new PonyContext, which has to read back
        // the user saved by login.
        setStatic(PonyContext.class, "_instance", null);
        ((MyAppLicaiton) RuntimeEnvironment.getApplication()).onCreate();
        assertNotNull(PonyContext.context().getUser());
        assertEquals(PHONE, PonyContext.context().getUser().getMobile());
    }
}
