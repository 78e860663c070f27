/*
 * Holds a fixed catalogue of seventeen download-test endpoints in a singleton that has no
 * per-instance state. Each entry is built once, when the class loads, from two double values, a
 * download URL, a place label and a two-letter country code.
 */
package com.talvinex.hegemonlauncher.data.models;

import java.util.Arrays;

import java.util.List;

public final class SpeedTestServers {
   public static final int $stable = 8;
   /**
    * The private constructor makes this the only instance, and all the data sits in static fields.
    */
   public static final SpeedTestServers INSTANCE = new SpeedTestServers();
   /**
    * Arrays.asList gives a fixed-size list backed by the array, so add or remove throws
    * UnsupportedOperationException. Entries are not unique by place or by URL: Frankfurt appears
    * twice with equal coordinates, and the Milan and Bucharest entries share one URL.
    */
   private static final List<SpeedTestServer> ALL_SERVERS = Arrays.asList(new SpeedTestServer[]{new SpeedTestServer(59.3293D, 18.0686D, "http://speedtest.tele2.net/50MB.zip", "Stockholm, Sweden", "SE"), new SpeedTestServer(50.6942D, 3.1746D, "http://proof.ovh.net/files/50Mb.dat", "Roubaix, France", "FR"), new SpeedTestServer(50.1109D, 8.6821D, "http://speedtest.wtnet.de/50mb.bin", "Frankfurt, Germany", "DE"), new SpeedTestServer(52.0116D, 4.3571D, "http://speedtest.ftp.tudelft.nl/50MB.test", "Delft, Netherlands", "NL"), new SpeedTestServer(45.4642D, 9.19D, "http://212.183.159.230/50MB.zip", "Milan, Italy", "IT"), new SpeedTestServer(40.4168D, -3.7038D, "http://bouygues.testdebit.info/50M.iso", "Madrid, Spain", "ES"), new SpeedTestServer(44.4268D, 26.1025D, "http://212.183.159.230/50MB.zip", "Bucharest, Romania", "RO"), new SpeedTestServer(50.1109D, 8.6821D, "http://speedtest-fra.bouygues.com/50Mo.dat", "Frankfurt, Germany (near RO)", "DE"), new SpeedTestServer(48.8566D, 2.3522D, "http://proof.ovh.net/files/50Mb.dat", "Paris, France (Digi peering)", "FR"), new SpeedTestServer(47.4979D, 19.0402D, "http://lg-hun.terrahost.com/50MB.test", "Budapest, Hungary", "HU"), new SpeedTestServer(51.5074D, -0.1278D, "http://ipv4.download.thinkbroadband.com/50MB.zip", "London, UK", "GB"), new SpeedTestServer(40.7128D, -74.006D, "http://speedtest.nyc1.us/50MB.test", "New York, USA", "US"), new SpeedTestServer(32.7767D, -96.797D, "http://lg.dal.linode.com/50MB-dallas.bin", "Dallas, USA", "US"), new SpeedTestServer(34.0522D, -118.2437D, "http://lg-lax.fdcservers.net/50MBtest.zip", "Los Angeles, USA", "US"), new SpeedTestServer(1.3521D, 103.8198D, "http://speedtest.singapore.linode.com/50MB-singapore.bin", "Singapore", "SG"), new SpeedTestServer(35.6762D, 139.6503D, "http://speedtest.tokyo.linode.com/50MB-tokyo.bin", "Tokyo, Japan", "JP"), new SpeedTestServer(-33.8688D, 151.2093D, "http://lg-syd.letbox.com/50MB.test", "Sydney, Australia", "AU")});

   private SpeedTestServers() {
   }
}
