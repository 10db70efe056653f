/*
 * Holds project records together with two static lists of them. Each Project's string fields start
 * as empty strings instead of null, so getters return null only after a setter has been given
 * null. The lists are static on Project, so all code in the process shares the same recentProjects
 * and projects until a setter swaps one of them out.
 */
package app.model;

import java.util.ArrayList;

public class ProjectStore {

    public static class Project {
        public String name = "";
        public String resultPath = "";
        public String coverPath = "";
        public String videoPath = "";
        public String description = "";

        /**
         * Shared by all code in the process. setRecentProjects replaces the list object itself, so
         * references taken earlier from getRecentProjects still point to the old list.
         */
        public static ArrayList<Project> recentProjects = new ArrayList<>();
        public static ArrayList<Project> projects = new ArrayList<>();

        public static ArrayList<Project> getRecentProjects() {
            return recentProjects;
        }

        public static ArrayList<Project> getProjects() {
            return projects;
        }

        public static void setRecentProjects(ArrayList<Project> recentProjects) {
            Project.recentProjects = recentProjects;
        }

        public static void setProjects(ArrayList<Project> projects) {
            Project.projects = projects;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public String getResultPath() {
            return resultPath;
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        public String getCoverPath() {
            return coverPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public void setResultPath(String resultPath) {
            this.resultPath = resultPath;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCoverPath(String coverPath) {
            this.coverPath = coverPath;
        }

    }
}
